/*
 * Display state of one colour sample (COLOR_SAMPLE row) for the designer, the painting panel and
 * the project screens: its ids, type and notes, its colours in slot order and the selected slot.
 * selectedColor is the colour in the selected slot, or null when the selected slot is the free one
 * after the last colour. Built from a ColorSample with the slot to select, or field by field for
 * placeholders.
 */
package unnamed

import com.renrito.colorcatch.colordesign.data.models.ColorSample
import java.util.Date

data class ColorSampleUiState(
    val id: Long,
    val creationDate: Date,
    val notes: String?,
    val sampleType: Int,
    val displayMode: Int,
    val projectId: Long?,
    val colors: List<ColorUIState>,
    val selectedIndex: Int,
) {

    constructor(colorSample: ColorSample, selectedIndex: Int) : this(
        colorSample.id ?: 0L,
        colorSample.creationDate ?: Date(),
        colorSample.notes,
        colorSample.sampleType ?: ColorSample.SampleType.Projects.value,
        colorSample.displayMode,
        colorSample.projectId,
        colorSample.colors.map { ColorUIState(it as Color2) },
        selectedIndex,
    )

    val sampleId: Long get() = id

    /** The colour in the selected slot, or null for the free slot. */
    val selectedColor: ColorUIState? get() = colors.getOrNull(selectedIndex)

    fun colorList(): List<ColorUIState> = colors

    fun selectedPosition(): Int = selectedIndex

    /** The slot the colour info modal opens on. */
    fun getInitialIndex(): Int = if (selectedIndex in colors.indices) selectedIndex else 0
}
