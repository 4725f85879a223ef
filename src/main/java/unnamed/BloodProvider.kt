/*
 * Supplies fake data from the faker service's BLOOD category: the category's YAML is loaded at
 * construction, and unique values come from a per-instance store.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

class BloodProvider(fakerService: FakerService) : YamlFakeDataProvider(fakerService) {
    override val category: YamlCategory = YamlCategory.BLOOD
    override val uniqueStore: UniqueStore = UniqueStore()

    val unique by UniqueDelegate(uniqueStore)

    init {
        fakerService.load(this.category)
    }
}
