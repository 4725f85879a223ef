/*
 * Fake-data provider for the Tarkov YAML category; init passes that category to fakerService.G
 * after all fields are set.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

public class TarkovQuestsProvider internal constructor(fakerService: FakerService) :
    YamlFakeDataProvider(fakerService) {
    private val category: YamlCategory = YamlCategory.TARKOV

    override fun c(): UniqueValues = uniqueStore
    override fun m(): YamlCategory = category

    /**
     * Kept above unique, whose delegate reads this store through c() during construction, so
     * moving it below would hand the delegate null.
     */
    private val uniqueStore = UniqueValues()
    public val unique: TarkovQuestsProvider by UniqueDelegate(c())

    init {
        fakerService.G(m())
    }
}
