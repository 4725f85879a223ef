/*
 * Keeps script callbacks in two priority-ordered maps, one for edit and one for create, and runs
 * them against a set of tools. Edit callbacks run first, each followed by a rollback of the tools
 * when it returns 2 or a non-number. Create callbacks run afterwards, and their results are
 * ignored.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.TreeMap;

public final class CallbackRegistry {

    public final TreeMap editCallbacks = new TreeMap();
    public final TreeMap createCallbacks = new TreeMap();

    public static final int invokeCallback(ScriptRuntime runtime, ScriptCallback callback, ScriptValue properties) {
        ScriptValue result = callback.call(runtime, Collections.singletonList(properties));
        // A result that is not a NumberValue maps to -1, which runCallbacks treats the same as 2.
        return (result instanceof NumberValue) ? ValueConversions.toInt(result.asNumber()) : -1;
    }

    public final void addCallback(String name, int priority, ScriptCallback callback, String type) {
        TreeMap target;
        if ("create".equals(type)) {
            target = createCallbacks;
        } else {
            if (!"edit".equals(type)) {
                throw new IllegalStateException("Unknown callback type: " + type);
            }
            target = editCallbacks;
        }
        // On a key clash the callback goes past the highest key, not to priority+1: with keys 5
        // and 9 present, a new priority 5 is stored at 10.
        int basePriority = priority;
        if (target.containsKey(priority)) {
            basePriority = (Integer) target.lastKey() + 1;
        }
        target.put(basePriority, callback);
    }

    public final void runCallbacks(ScriptRuntime runtime, CallbackTools tools) {
        ToolsValue properties = new ToolsValue(tools);

        // TreeMap iterates keys in ascending order, so lower priority values run earlier.
        for (Integer key : (Set<Integer>) editCallbacks.keySet()) {
            // The snapshot is taken again before each callback, so a restore undoes only that
            // callback's changes and keeps those of earlier ones.
            ToolsSnapshot color = tools.getSnapshot().clone();
            int result = invokeCallback(runtime, (ScriptCallback) editCallbacks.get(key), properties);
            if (result == 2 || result == -1) {
                tools.restoreSnapshot(color);
            }
        }

        for (Integer key : (Set<Integer>) createCallbacks.keySet()) {
            invokeCallback(runtime, (ScriptCallback) createCallbacks.get(key), properties);
        }
    }
}
