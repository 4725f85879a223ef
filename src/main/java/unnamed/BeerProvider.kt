/*
 * Serves fake beer data from the faker's beer YAML category, and keeps its own unique store,
 * through which the unique delegate tracks values for this provider.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

class BeerProvider(fakerService: FakerService) : YamlFakeDataProvider(fakerService) {
    val category: YamlCategory = YamlCategory.BEER
    val uniqueStore: UniqueStore = UniqueStore()

    val unique: BeerProvider by UniqueDelegate(uniqueStore)

    init {
        fakerService.G(category)
    }

    override fun c(): UniqueStore = uniqueStore

    override fun m(): YamlCategory = category
}
