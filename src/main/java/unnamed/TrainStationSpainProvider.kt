package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

/**
 * Serves fake train station data from the faker's train station YAML category. It keeps its own
 * unique store, which backs the unique delegate for this provider.
 */
class TrainStationSpainProvider(fakerService: FakerService) : YamlFakeDataProvider(fakerService) {
    val category: YamlCategory = YamlCategory.TRAIN_STATION
    val uniqueStore: UniqueStore = UniqueStore()

    val unique: TrainStationSpainProvider by UniqueDelegate(uniqueStore)

    init {
        // Hands the category to the faker service as soon as the provider is built.
        fakerService.G(category)
    }

    override fun c(): UniqueStore = uniqueStore

    override fun m(): YamlCategory = category
}
