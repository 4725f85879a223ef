package com.renrito.colorcatch

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.renrito.nipponpaintcolourcreations.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The build's resources: the raw drawable ids the code names keep their values, hidden strings stay empty. */
/** Runs in a plain Application: it reads resources only. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourcesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun rawDrawableIdsResolve() {
        for (id in intArrayOf(2131230931, 2131230941, 2131230999)) {
            assertEquals("drawable", context.resources.getResourceTypeName(id))
            assertTrue(context.resources.getDrawable(id, null) != null)
        }
    }

    @Test
    fun hiddenStringsStayEmpty() {
        assertEquals("", context.getString(R.string.url_authority))
        assertEquals("", context.getString(R.string.colorcatch_protocol))
    }
}
