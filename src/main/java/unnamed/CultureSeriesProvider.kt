/*
 * Binds a YAML-backed fake-data provider to the CULTURE_SERIES category, with c() and m()
 * supplying the store and category used by the unique delegate and the init call.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.CultureSeries
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

public class CultureSeriesProvider(fakerService: FakerService) : YamlFakeDataProvider(fakerService) {
    private val category: YamlCategory = YamlCategory.CULTURE_SERIES

    private val uniqueStore: UniqueStore = UniqueStore()

    /**
     * Declared after uniqueStore, so c() returns the already assigned store rather than null.
     */
    public val unique: CultureSeries by UniqueDelegate(c())
    init {
        FakerService.G(fakerService, m(), null, 2, null)
    }

    override fun c(): UniqueStore {
        return uniqueStore
    }

    override fun m(): YamlCategory {
        return category
    }
}
