/*
 * Connects a kfaker YAML data provider to the Lord of the Rings category, keeps its own cache of
 * unique values, and registers the category with the faker service when it is built.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

class LordOfTheRingsProvider(fakerService: FakerService) : YamlFakeDataProvider(fakerService) {
    private val category = YamlCategory.LORD_OF_THE_RINGS
    private val cache = UniqueValues()
    /**
     * Declared after cache so that c() returns an already initialized cache when the delegate is
     * built.
     */
    val unique by UniqueDelegate(c())

    init {
        fakerService.G(m())
    }

    override fun c(): UniqueValues = cache

    override fun m(): YamlCategory = category
}
