/*
 * Fake-data provider for the PRINCESS_BRIDE YAML category that passes its category to
 * fakerService.G at construction and offers a unique variant built on its own cache.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

class PrincessBride(fakerService: FakerService) : YamlFakeDataProvider(fakerService) {

    private val category: YamlCategory = YamlCategory.PRINCESS_BRIDE
    private val uniqueCache: UniqueValues = UniqueValues()
    /**
     * This must stay below uniqueCache, because initializers run in order and c() would otherwise
     * return an unset cache.
     */
    val unique: PrincessBride by UniqueDelegate(c())

    init {
        fakerService.G(m())
    }

    override fun c(): UniqueValues = uniqueCache

    override fun m(): YamlCategory = category
}
