/*
 * Provides kfaker YAML fake data for the WORLD_CUP category: init passes m() to fakerService.G,
 * and unique delegates through ha8 to the v14 that c() returns.
 */
package unnamed

import io.github.serpro69.kfaker.FakerService
import io.github.serpro69.kfaker.dictionary.YamlCategory
import io.github.serpro69.kfaker.provider.YamlFakeDataProvider

public class WorldCupProvider(
    fakerService: FakerService,
) : YamlFakeDataProvider(fakerService) {

    private val category: YamlCategory = YamlCategory.WORLD_CUP

    private val uniqueDataProvider: v14 = v14()

    /**
     * Must stay below uniqueDataProvider, or c() returns null when the ha8 delegate is built.
     */
    public val unique: WorldCupProvider by ha8(c())

    init {
        fakerService.G(m())
    }

    override fun c(): v14 = uniqueDataProvider

    override fun m(): YamlCategory = category

}
