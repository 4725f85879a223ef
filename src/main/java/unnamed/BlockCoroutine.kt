/*
 * Runs a recursive suspend block on a loop instead of the call stack, so deep recursion does not
 * overflow it. A callBlock call from inside the block saves the argument and the caller's
 * continuation, then suspends. runLoop then starts a new invocation of block with that argument
 * and hands its result, or the exception it threw, to the saved continuation. The instance is its
 * own outermost continuation: when the first invocation finishes, resumeWith clears completion,
 * and runLoop returns or throws the final result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class BlockCoroutine(
    @JvmField var block: suspend CoroutineBase.(Any?) -> Any?,
    @JvmField var value: Any?
) : CoroutineBase(null), Continuation<Any?> {
    @JvmField var completion: Continuation<Any?>? = this
    private var result: Result<Any?> = Result.success(COROUTINE_SUSPENDED)

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<Any?>) {
        // set result
        completion = null
        this.result = result
    }

    // Stores the value and its completion for runLoop, then suspends
    override suspend fun callBlock(value: Any?): Any? =
        suspendCoroutineUninterceptedOrReturn { completion ->
            this.completion = completion
            this.value = value
            COROUTINE_SUSPENDED
        }

    // Runs the block until no completion is left, then returns the final result
    fun runLoop(): Any? {
        while (true) {
            val result = this.result
            val completion = this.completion ?: return result.getOrThrow()
            // A result still holding the success(COROUTINE_SUSPENDED) marker means a callBlock
            // request is pending. Any other value is a finished inner call to deliver, and the
            // marker is restored before delivering it.
            if (Result.success(COROUTINE_SUSPENDED) == result) {
                val result_: Any? = try {
                    block.startCoroutineUninterceptedOrReturn(this, value, completion)
                } catch (ex: Throwable) {
                    completion.resumeWith(Result.failure(ex))
                    continue
                }
                // if didn't suspend then just resume with result
                if (result_ !== COROUTINE_SUSPENDED) completion.resumeWith(Result.success(result_))
            } else {
                this.result = Result.success(COROUTINE_SUSPENDED)
                completion.resumeWith(result)
            }
        }
    }
}
