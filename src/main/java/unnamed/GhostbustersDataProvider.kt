/*
 * Supplies fake data from kfaker's Ghostbusters YAML category and keeps its own unique-value
 * store, exposed through c.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

class GhostbustersDataProvider (fakerService: FakerService) : YamlFakeDataProvider(fakerService) {

    private val category = YamlCategory.GHOSTBUSTERS
    private val uniqueStore = UniqueStore()
    override val c: UniqueStore get() = uniqueStore
    override val m: YamlCategory get() = category
    /**
     * Wraps the same store that c returns.
     */
    private val unique by UniqueDelegate(uniqueStore)

    init {
        // category is declared above init, so m is already set here.
        fakerService.G(m)
    }
}
