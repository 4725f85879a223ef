/*
 * Binds a kotlin-faker data provider to the STAR_TREK YAML category. At construction init passes
 * that category to fakerService.G, and unique is delegated over this provider's own UniqueValues.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

internal class StarTrekFakeProvider internal constructor(fakerService: FakerService) : YamlFakeDataProvider(fakerService) {
    
    private val category: YamlCategory = YamlCategory.STAR_TREK
    
    private val uniqueValues = UniqueValues()

    override fun c(): UniqueValues = uniqueValues

    override fun m(): YamlCategory = category

    /**
     * Each provider instance keeps its own UniqueValues, so uniqueness is tracked per instance.
     */
    val unique by UniqueDelegate(c())
    
    init {
        fakerService.G(m())
    }
}
