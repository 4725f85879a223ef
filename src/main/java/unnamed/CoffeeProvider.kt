/*
 * Ties a YAML-backed fake-data provider to the COFFEE category, and c() and m() return the store
 * and category that the unique delegate and the init call read.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.Coffee
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

public class CoffeeProvider(fakerService: FakerService) : YamlFakeDataProvider(fakerService) {
    private val category: YamlCategory = YamlCategory.COFFEE

    private val uniqueStore: UniqueStore = UniqueStore()

    /**
     * Depends on uniqueStore being initialised above this line.
     */
    public val unique: Coffee by UniqueDelegate(c())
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
