/*
 * Screen state of one project: identity, dates, contact and location views, notes, voice note,
 * photos and colour samples. Built from a stored Project (the contact is looked up by the
 * project's contact identifier) or field by field (previews, SampleProjectFactory).
 */
package unnamed

import com.renrito.colorcatch.projects.data.models.Project
import com.renrito.core.contact.data.models.Contact
import java.util.Date

/**
 * Equality, hashCode and copy() cover only the twelve constructor properties; the four getters
 * below are not part of them.
 */
data class ProjectUiState(
    val id: Long,
    val name: String,
    val date: Date,
    val creationDate: Date,
    val contact: ContactDetails,
    val location: LocationSnapshot,
    val notes: String?,
    val audioFileName: String?,
    val audioFilePath: String?,
    val uuid: String?,
    val photos: List<PhotoUiState>,
    val colorSamples: List<ColorSampleUiState>,
) {
    /**
     * projectId, contactDetails, locationDetails and description only read id, contact, location
     * and notes, so they always match those values, also after copy().
     */
    val projectId: Long get() = id
    val contactDetails: ContactDetails get() = contact
    val locationDetails: LocationSnapshot get() = location
    val description: String? get() = notes

    /**
     * Missing values get defaults. A null id becomes 0L. Without a modificationDate, date falls
     * back to creationDate and then to now; with neither date, date and creationDate come from two
     * separate Date() calls and may differ by milliseconds. The contact is looked up only when
     * both the identifier and the repository are non-null, and Contact.empty() is used otherwise.
     * Missing coordinates become 0.0.
     */
    constructor(project: Project, contactRepository: ContactRepository?) : this(
        id = project.id ?: 0L,
        name = project.name.orEmpty(),
        date = project.modificationDate ?: project.creationDate ?: Date(),
        creationDate = project.creationDate ?: Date(),
        contact = (project.contactIdentifier?.let { contactRepository?.findContact(it) } ?: Contact.empty()).toDetails(),
        location = LocationSnapshot(
            street = project.locationStreet1.orEmpty(),
            street2 = project.locationStreet2.orEmpty(),
            postalCode = project.locationCP.orEmpty(),
            city = project.locationCity.orEmpty(),
            state = project.locationState.orEmpty(),
            countryISOCode = project.locationCountry ?: CountryCodes.default(),
            latitude = project.locationLatitude ?: 0.0,
            longitude = project.locationLongitude ?: 0.0,
        ),
        notes = project.notes,
        audioFileName = project.voiceNoteFileName,
        audioFilePath = project.voiceNoteFilePath,
        uuid = project.projectUUID,
        photos = project.attachments.map { PhotoUiState(it) },
        colorSamples = project.colorSamples.map { ColorSampleUiState(it, 0) },
    )
}

object ProjectUiStateDefaults {
    /**
     * Each call asks SampleProjectFactory for its sample project again.
     */
    fun create(): ProjectUiState = SampleProjectFactory.INSTANCE.sampleProject()
}
