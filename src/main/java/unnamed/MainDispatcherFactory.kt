/*
 * Builds Handler-backed frame dispatchers, with a shared dispatcher for the Android main looper
 * that prefers an asynchronous Handler obtained through reflection.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainDispatcherFactory {
    /**
     * A missing createAsync falls back to a plain Handler; runCatching turns any other
     * construction failure into null, so callers must handle a missing main dispatcher.
     */
    val mainDispatcher: FrameDispatcher? = runCatching {
        HandlerFrameDispatcher(createAsyncHandler(looper = Looper.getMainLooper(), async = true))
    }.getOrNull()

    @Volatile private var choreographer: Choreographer? = null

    fun createAsyncHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            try {
                // Handler.createAsync is resolved reflectively
                val createAsyncMethod = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                // createAsync is static, so invoke takes a null receiver, and the returned Object is
                // cast back to Handler.
                return createAsyncMethod.invoke(null, looper) as Handler
            } catch (e: Exception) {
                // createAsync is unavailable on this platform version; use an ordinary Handler below.
            }
        }

        // With async false, or when createAsync is unavailable, this is an ordinary Handler on the given looper.
        return Handler(looper)
    }

    fun createDispatcher(handler: Handler, name: String?): FrameDispatcher {
        return HandlerFrameDispatcher(handler, name)
    }
}
