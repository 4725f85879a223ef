/*
 * Provides fake data from the THE_ROOM YAML category, delegating unique through a UniqueDelegate
 * over this instance's own store. The constructor passes the category from m() to fakerService.G
 * once the fields are set.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

class TheRoomProvider(fakerService: FakerService) :
	YamlFakeDataProvider(fakerService) {

	@JvmField
	val category: YamlCategory = YamlCategory.THE_ROOM

	@JvmField
	val uniqueStore: UniqueValues = UniqueValues()

	override val unique by UniqueDelegate(c())

	init {
		fakerService.G(m())
	}

	override fun c(): UniqueValues = uniqueStore

	override fun m(): YamlCategory = category
}
