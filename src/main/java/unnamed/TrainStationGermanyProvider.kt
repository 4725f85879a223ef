/*
 * Supplies fake data from kotlin-faker's TRAIN_STATION YAML category. The unique property
 * delegates to a local unique-data provider typed to this class.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

public class TrainStationGermanyProvider(fakerService: FakerService) : YamlFakeDataProvider<TrainStationGermanyProvider>(fakerService) {

    override val yamlCategory = YamlCategory.TRAIN_STATION
    override val localUniqueDataProvider = LocalUniqueDataProvider<TrainStationGermanyProvider>()
    override val unique by UniqueProviderDelegate(localUniqueDataProvider)

    init {
        // Loading at construction makes the category available to every later lookup through this
        // provider.
        fakerService.load(yamlCategory)
    }

}
