/*
 * One colour harmony offered for a colour: its displayed name and the swatch colours it is made of,
 * the base colour included.
 */
package unnamed

data class HarmonyUiState(
    val harmonyName: String,
    val colors: List<Swatch2>,
)
