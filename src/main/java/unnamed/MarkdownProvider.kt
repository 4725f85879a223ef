/*
 * Fake-data provider for the markdown YAML category, pairing the category with a per-instance
 * UniqueValues store.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

public class MarkdownProvider internal constructor(fakerService: FakerService) :
    YamlFakeDataProvider(fakerService) {
    private val category: YamlCategory = YamlCategory.MARKDOWN

    override fun c(): UniqueValues = uniqueStore
    override fun m(): YamlCategory = category

    /**
     * Initialized before unique because UniqueDelegate(c()) captures this store when the object is
     * constructed.
     */
    private val uniqueStore = UniqueValues()
    public val unique: MarkdownProvider by UniqueDelegate(c())

    init {
        fakerService.G(m())
    }
}
