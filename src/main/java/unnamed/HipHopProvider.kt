/*
 * Supplies fake data from the faker service's MUSIC category: the category's YAML is loaded at
 * construction, and unique values come from a per-instance store.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

class HipHopProvider(fakerService: FakerService) : YamlFakeDataProvider(fakerService) {
    override val category: YamlCategory = YamlCategory.MUSIC
    override val uniqueStore: UniqueStore = UniqueStore()

    val unique by UniqueDelegate(uniqueStore)

    init {
        fakerService.load(this.category)
    }
}
