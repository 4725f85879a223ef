/*
 * Placeholder closest-colour results for the closest-colours panel when no repository is given
 * (previews): two swatches and n made-up matches with growing Delta E.
 */
package unnamed

object PlaceholderMatches {
    fun swatchList(): List<SwatchUiState> = SwatchState.sampleSwatches()

    fun matches(n: Int): List<SampleRecord> = (0 until n).map { i ->
        SampleRecord(
            i.toLong(), "Color ${i + 1}", "", 200 - 15 * i, 120 + 10 * i, 90, null,
            60.0, 10.0, 20.0, 0, 0, 0, 0, null, true, 1.5 * (i + 1), -10, "", 1L, "Swatch 1", false,
        )
    }
}
