/*
 * One page of a swatch (colour card) as the swatch grid draws it: the number of places on the
 * page and the swatch colours on it, each carrying its place (position) on the page. Places
 * without a colour stay empty in the grid.
 */
package unnamed

data class SwatchPageUiState(
    val size: Int,
    val swatches: List<Swatch2>,
) {

    constructor(page: SwatchPage) : this(
        page.numberOfColors ?: page.colorLinks.size,
        page.colorLinks
            .sortedBy { it.position }
            .mapNotNull { link -> link.swatchColor?.let { Swatch2(it, link.position) } },
    )
}
