/*
 * Placeholder swatches for the swatch settings when no repository is given (previews).
 */
package unnamed

object SwatchState {
    fun sampleSwatches(): List<SwatchUiState> = listOf(
        SwatchUiState(1L, 1L, null, "Swatch 1", "", 8, false, emptyList()),
        SwatchUiState(2L, 2L, null, "Swatch 2", "", 8, false, emptyList()),
    )

    fun sampleSwatch(): SwatchUiState = sampleSwatches().first()
}
