/*
 * Collector slot for a SharedFlowImpl, where an index of -1 marks the slot free. allocate refuses
 * a slot that already holds an index and otherwise takes sharedFlowImpl.X(). free clears index and
 * cont before handing the old index to W and returns W's resume handles.
 */
package unnamed;

import kotlinx.coroutines.flow.SharedFlowImpl;

public final class SharedFlowCollectorSlot extends FlowSlotBase {
    public long index = -1L;
    public ResumeHandle cont;

    @Override
    public boolean allocateSlot(Object flow) {
        return allocate((SharedFlowImpl) flow);
    }

    @Override
    public ResumeHandle[] freeSlot(Object flow) {
        return free((SharedFlowImpl) flow);
    }

    public boolean allocate(SharedFlowImpl sharedFlowImpl) {
        long oldIndex = this.index;
        if (oldIndex >= 0) {
            return false;
        }
        this.index = sharedFlowImpl.X();
        return true;
    }

    public ResumeHandle[] free(SharedFlowImpl sharedFlowImpl) {
        long oldIndex = this.index;
        this.index = -1;
        this.cont = null;
        return sharedFlowImpl.W(oldIndex);
    }
}
