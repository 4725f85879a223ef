/*
 * Supplies kfaker's COWBOY_BEBOP category through m() and a per-instance UniqueStore through c(),
 * passing the category to the service's G at construction.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

class CowboyBebopDataProvider(fakerService: FakerService) : YamlFakeDataProvider(fakerService) {
    val category: YamlCategory = YamlCategory.COWBOY_BEBOP
    val store: UniqueStore = UniqueStore()

    /**
     * This must stay below store, since c() reads it and would return null earlier.
     */
    val unique by UniqueDelegate(c())
    init {
        fakerService.G(m())
    }

    override fun c(): UniqueStore = store

    override fun m(): YamlCategory = category
}
