/*
 * Fake-data provider tied to the verbs YAML category, with a private UniqueValues store behind its
 * unique delegate.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

public class VerbsProvider internal constructor(fakerService: FakerService) :
    YamlFakeDataProvider(fakerService) {
    private val category: YamlCategory = YamlCategory.VERBS

    override fun c(): UniqueValues = uniqueStore
    override fun m(): YamlCategory = category

    /**
     * Order matters here: c() reads this field, so unique must be declared after it or the
     * delegate would get null.
     */
    private val uniqueStore = UniqueValues()
    public val unique: VerbsProvider by UniqueDelegate(c())

    init {
        fakerService.G(m())
    }
}
