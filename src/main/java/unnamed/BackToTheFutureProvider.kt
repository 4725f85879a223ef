/*
 * Supplies kfaker data for the BACK_TO_THE_FUTURE YAML category, through its own unique-value
 * store.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

class BackToTheFutureProvider(fakerService: FakerService) : YamlFakeDataProvider(fakerService) {
    private val category: YamlCategory = YamlCategory.BACK_TO_THE_FUTURE
    private val cache = UniqueStore()

    /**
     * Property initializers run in declaration order, so cache is already set when c() is called
     * here.
     */
    val unique by UniqueDelegate(c())

    init {
        // Loads this provider's category data into the faker service
        fakerService.G(m())
    }

    override fun c(): UniqueStore = cache

    override fun m(): YamlCategory = category
}
