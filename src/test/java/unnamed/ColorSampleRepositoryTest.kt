/*
 * Saves a project sample with one colour, renames that colour on the in-memory object, calls
 * update, and then reloads the sample to check that the new name reached the database.
 */
package unnamed

import com.renrito.colorcatch.AppTest
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.colordesign.data.models.ColorSample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repository the colour editor saves through. */
@RunWith(RobolectricTestRunner::class)
class ColorSampleRepositoryTest : AppTest() {
    @Test
    fun updateWritesTheSampleColours() {
        val repository = ColorSampleRepository()
        val sample = ColorSample(ColorSample.SampleType.Projects.value).also { repository.insert(it) }
        sample.saveWithColors(Color2())
        (sample.colors.single() as Color2).name = "Sea blue"
        repository.update(sample)

        // The session is cleared so that the load below is not answered with the cached object
        // that was just edited.
        val session = ColorcatchApplication.daoSession.apply { clear() }
        assertEquals("Sea blue", (session.colorSampleDao.load(sample.id) as ColorSample).colors.map { (it as Color2).name }.single())
    }
}
