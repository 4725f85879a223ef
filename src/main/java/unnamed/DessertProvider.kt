/*
 * Supplies fake data from the faker service's DESSERT category: the category's YAML is loaded at
 * construction, and unique values are drawn through a per-instance store.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

class DessertProvider(fakerService: FakerService) : YamlFakeDataProvider(fakerService) {
    override val category: YamlCategory = YamlCategory.DESSERT
    override val uniqueStore: UniqueStore = UniqueStore()

    val unique by UniqueDelegate(uniqueStore)

    init {
        fakerService.load(this.category)
    }
}
