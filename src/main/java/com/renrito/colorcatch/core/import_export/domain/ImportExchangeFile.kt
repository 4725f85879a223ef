/*
 * Imports an exchange file that another app opened with this one. read parses the file into its
 * projects, each paired with the stored project of the same UUID (null for a new one); changes
 * lists how a paired project's name, address, notes and contact differ from the file. save stores
 * everything in one transaction: new projects are created, the changes the user kept are written
 * into the paired projects, which then receive the file's new samples and photos, and standalone
 * samples join the colour list.
 */
package com.renrito.colorcatch.core.import_export.domain

import android.content.Context
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.colordesign.data.models.ColorSample
import com.renrito.colorcatch.projects.data.models.Project
import ezvcard.Ezvcard
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xml.sax.InputSource
import unnamed.ExchangeDocument
import unnamed.ImportedSample
import unnamed.ProjectContactHelper
import unnamed.ProjectImportRecord

enum class ImportField { NAME, LOCATION, NOTES, CONTACT }

data class ImportChange(val field: ImportField, val oldValue: String?, val newValue: String)

class ProjectImport(val record: ProjectImportRecord, val existing: Project?) {
    val changes: List<ImportChange> =
        if (existing == null || !record.differsFrom(existing)) emptyList() else buildList {
            if (existing.name != record.name) add(ImportChange(ImportField.NAME, existing.name, record.name))
            val location = record.locationText
            if (existing.address != location) add(ImportChange(ImportField.LOCATION, existing.address, location))
            if (existing.notes != record.notes) add(ImportChange(ImportField.NOTES, existing.notes, record.notes.orEmpty()))
            if (existing.contactIdentifier != record.cardId) {
                add(ImportChange(ImportField.CONTACT, ProjectContactHelper.getContactName(existing), vCardName(record.vCard)))
            }
        }

    /** Writes the file's value of one field into the stored project (not yet saved). */
    fun apply(field: ImportField, context: Context) {
        val project = existing ?: return
        when (field) {
            ImportField.NAME -> project.name = record.name
            ImportField.LOCATION -> {
                project.locationStreet1 = record.street1
                project.locationStreet2 = record.street2
                project.locationCP = record.postalCode
                project.locationCity = record.city
                project.locationState = record.state
                project.locationCountry = record.country
                project.locationLatitude = record.latitude
                project.locationLongitude = record.longitude
            }
            ImportField.NOTES -> project.notes = record.notes
            ImportField.CONTACT -> {
                project.contactIdentifier = null
                ProjectContactHelper.attachVCard(project, record.vCard, context)
            }
        }
    }

    private fun vCardName(vCard: String?): String =
        vCard?.let { runCatching { Ezvcard.parse(it).first()?.formattedName?.value }.getOrNull() }.orEmpty()
}

class ExchangeFileContent(val projects: List<ProjectImport>, val samples: List<ImportedSample>) {
    val hasChanges: Boolean get() = projects.any { it.changes.isNotEmpty() }
}

object ImportExchangeFile {

    /** The file's content, or null when it is not a readable exchange file. */
    suspend fun read(file: File): ExchangeFileContent? = withContext(Dispatchers.IO) {
        runCatching {
            val handler = file.inputStream().buffered().use { ExchangeDocument(file.name).parse(InputSource(it)) }
                ?: return@runCatching null
            val document = handler.document
            @Suppress("UNCHECKED_CAST")
            val records = document.projects as List<ProjectImportRecord>
            @Suppress("UNCHECKED_CAST")
            val samples = document.colorSamples as List<ImportedSample>
            ExchangeFileContent(records.map { ProjectImport(it, ExchangeDocument.findExisting(it)) }, samples)
        }.getOrNull()
    }

    /** Stores the content; ignored holds, per paired project, the changes the user left out. */
    suspend fun save(
        content: ExchangeFileContent,
        ignored: Map<ProjectImport, Set<ImportField>>,
        context: Context,
    ) = withContext(Dispatchers.IO) {
        ColorcatchApplication.daoSession.runInTx {
            for (import in content.projects) {
                val existing = import.existing
                if (existing == null) {
                    import.record.toProject()
                } else {
                    val skipped = ignored[import].orEmpty()
                    import.changes.filter { it.field !in skipped }.forEach { import.apply(it.field, context) }
                    existing.update()
                    import.record.mergeInto(existing)
                }
            }
            for (sample in content.samples) {
                sample.toColorSample(ColorSample.SampleType.MyColors.value)
            }
        }
    }
}
