/*
 * Coroutine that passes its outcome on to a wrapped continuation. getCallerFrame exposes that
 * continuation as the caller frame when it is a StackFrameNode, and returns null otherwise.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;
import kotlinx.coroutines.AbstractCoroutine;

public class ResumeContinuation extends AbstractCoroutine implements StackFrameNode {
    public final pb1 continuation;

    public void onCancellation() {}

    public ResumeContinuation(CoroutineContext context, pb1 continuation) {
        // The two true flags are AbstractCoroutine's initParentJob and active arguments.
        super(context, true, true);
        this.continuation = continuation;
    }

    @Override
    public final StackFrameNode getCallerFrame() {
        if (this.continuation instanceof StackFrameNode) {
            return (StackFrameNode) this.continuation;
        }
        return null;
    }

    @Override
    public final boolean j0() {
        return true;
    }

    @Override
    public void K0(Object obj) {
        pb1 continuation = this.continuation;
        // Resumes the wrapped continuation directly with the value converted by
        // StateResults.toResult.
        continuation.resumeWith(StateResults.toResult(obj, continuation));
    }

    @Override
    public void G(Object obj) {
        // Unlike K0, this resumes the continuation returned by IntrinsicsKt__IntrinsicsJvmKt.c,
        // through CancellableResumption.resume.
        CancellableResumption.resume(IntrinsicsKt__IntrinsicsJvmKt.c(this.continuation), StateResults.toResult(obj, this.continuation));
    }
}
