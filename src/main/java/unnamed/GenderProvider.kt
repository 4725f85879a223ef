/*
 * Provides fake gender data from the GENDER YAML category with its own UniqueValues store. Both
 * fields are declared before unique and init, so c() and m() return initialized values when those
 * run.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

class GenderProvider(fakerService: FakerService) :
	YamlFakeDataProvider(fakerService) {

	@JvmField
	val category: YamlCategory = YamlCategory.GENDER
	@JvmField
	val uniqueStore: UniqueValues = UniqueValues()
	override val unique by UniqueDelegate(c())

	init {
		fakerService.G(m())
	}

	override fun c(): UniqueValues = uniqueStore

	override fun m(): YamlCategory = category
}
