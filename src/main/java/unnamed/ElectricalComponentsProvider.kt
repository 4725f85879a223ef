/*
 * Fake-data provider for the electrical components YAML category. Property initializers run top to
 * bottom, then init hands the category from m() to fakerService.G.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

public class ElectricalComponentsProvider internal constructor(fakerService: FakerService) :
    YamlFakeDataProvider(fakerService) {
    private val category: YamlCategory = YamlCategory.ELECTRICAL_COMPONENTS

    override fun c(): UniqueValues = uniqueStore
    override fun m(): YamlCategory = category

    /**
     * Declared before unique on purpose, so that UniqueDelegate(c()) receives this store rather
     * than null.
     */
    private val uniqueStore = UniqueValues()
    public val unique: ElectricalComponentsProvider by UniqueDelegate(c())

    init {
        fakerService.G(m())
    }
}
