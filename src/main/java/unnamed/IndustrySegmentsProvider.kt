/*
 * Fake-data provider bound to the industry segments YAML category, keeping its own UniqueValues
 * store for the unique accessor.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

public class IndustrySegmentsProvider internal constructor(fakerService: FakerService) :
    YamlFakeDataProvider(fakerService) {
    private val category: YamlCategory = YamlCategory.INDUSTRY_SEGMENTS

    override fun c(): UniqueValues = uniqueStore
    override fun m(): YamlCategory = category

    /**
     * Must stay above unique, because c() returns this field and it is still null until this
     * initializer runs.
     */
    private val uniqueStore = UniqueValues()
    public val unique: IndustrySegmentsProvider by UniqueDelegate(c())

    init {
        fakerService.G(m())
    }
}
