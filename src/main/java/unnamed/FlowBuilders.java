/*
 * Static factories for coroutine flows. Two of them wrap a suspend block in callback or channel
 * flow builders, passing null or zero for the other constructor arguments; one wraps the block in
 * a SafeFlow; flowOfSingle emits one value.
 */
package unnamed;

import kotlinx.coroutines.flow.CallbackFlowBuilder;

public abstract class FlowBuilders {

    public static final Flow callbackFlow(TwoArgAction two) {
        return new CallbackFlowBuilder(two, null, 0, null, 14, null);
    }

    public static final Flow channelFlow(TwoArgAction two) {
        return new ChannelFlowBuilder(two, null, 0, null, 14, null);
    }

    public static final Flow fromCallable(TwoArgAction two) {
        return new SafeFlow(two);
    }

    public static final Flow flowOfSingle(Object value) {
        return new Flow() {
            @Override
            public Object collect(FlowCollector collector, Continuation completion) {
                // If emit suspends it returns the suspension marker, which is passed up so the
                // caller resumes later; otherwise collection finishes with Unit.
                Object result = collector.emit(value, completion);
                Object obj = CoroutineIntrinsics.getCoroutineSuspended();
                return result == obj ? result : Unit.INSTANCE;
            }
        };
    }
}
