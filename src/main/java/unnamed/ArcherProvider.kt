/*
 * Supplies fake data from kotlin-faker's ARCHER YAML category. The unique property delegates to a
 * local unique-data provider typed to this class.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

public class ArcherProvider(fakerService: FakerService) : YamlFakeDataProvider<ArcherProvider>(fakerService) {

    override val yamlCategory = YamlCategory.ARCHER
    override val localUniqueDataProvider = LocalUniqueDataProvider<ArcherProvider>()
    override val unique by UniqueProviderDelegate(localUniqueDataProvider)

    init {
        // Loading here makes the category available before any lookup goes through this provider.
        fakerService.load(yamlCategory)
    }

}
