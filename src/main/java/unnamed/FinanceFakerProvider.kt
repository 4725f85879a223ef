/*
 * Registers kfaker's finance category with the FakerService and serves it as a YAML-backed
 * provider with its own unique-value store.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

internal class FinanceFakerProvider(
    fakerService: FakerService,
) : YamlFakeDataProvider(fakerService) {
    private val category: YamlCategory = YamlCategory.FINANCE
    private val cache: UniqueStore = UniqueStore()

    private val unique by UniqueDelegate(cache)

    /**
     * Runs after the fields above are set, so m() returns the category.
     */
    init {
        fakerService.G(m())
    }

    override fun c(): UniqueStore = cache

    override fun m(): YamlCategory = category
}
