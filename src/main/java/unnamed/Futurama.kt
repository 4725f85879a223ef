/*
 * Fake-data provider for the FUTURAMA YAML category that passes its category to fakerService.G at
 * construction and offers a unique variant built on its own cache.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

class Futurama(fakerService: FakerService) : YamlFakeDataProvider(fakerService) {

    private val category: YamlCategory = YamlCategory.FUTURAMA
    private val uniqueCache: UniqueValues = UniqueValues()
    val unique: Futurama by UniqueDelegate(c())

    /**
     * Field initializers have already run here, so m() returns FUTURAMA.
     */
    init {
        fakerService.G(m())
    }

    override fun c(): UniqueValues = uniqueCache

    override fun m(): YamlCategory = category
}
