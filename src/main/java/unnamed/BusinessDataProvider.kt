/*
 * Follows the same pattern for kfaker's BUSINESS category: m() returns it, c() returns a
 * per-instance UniqueStore, and init hands the category to the service's G.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

class BusinessDataProvider(fakerService: FakerService) : YamlFakeDataProvider(fakerService) {
    val category: YamlCategory = YamlCategory.BUSINESS
    val store: UniqueStore = UniqueStore()

    val unique by UniqueDelegate(c())
    init {
        // This runs after category is set, so m() returns BUSINESS here rather than null.
        fakerService.G(m())
    }

    override fun c(): UniqueStore = store

    override fun m(): YamlCategory = category
}
