/*
 * Editor that InMemorySharedPreferences.edit() builds around the store: puts and removals are
 * collected and written into the store's map on commit or apply, then each registered listener is
 * told the changed keys. The second argument is the pending-change map to start from (null: none).
 */
package unnamed;

import android.content.SharedPreferences;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class InMemoryPreferencesEditor implements SharedPreferences.Editor {
    // A key mapped to this object is removed on commit.
    private static final Object REMOVED = new Object();
    public final InMemorySharedPreferences preferences;
    public final Map<String, Object> pending;
    public boolean clearAll;

    public InMemoryPreferencesEditor(InMemorySharedPreferences preferences, Map<String, Object> pending) {
        this.preferences = preferences;
        this.pending = pending != null ? pending : new HashMap<>();
    }

    private SharedPreferences.Editor put(String key, Object value) {
        pending.put(key, value == null ? REMOVED : value);
        return this;
    }

    @Override public SharedPreferences.Editor putString(String key, String value) { return put(key, value); }
    @Override public SharedPreferences.Editor putStringSet(String key, Set<String> values) { return put(key, values); }
    @Override public SharedPreferences.Editor putInt(String key, int value) { return put(key, value); }
    @Override public SharedPreferences.Editor putLong(String key, long value) { return put(key, value); }
    @Override public SharedPreferences.Editor putFloat(String key, float value) { return put(key, value); }
    @Override public SharedPreferences.Editor putBoolean(String key, boolean value) { return put(key, value); }
    @Override public SharedPreferences.Editor remove(String key) { return put(key, null); }

    @Override
    public SharedPreferences.Editor clear() {
        clearAll = true;
        return this;
    }

    @Override
    public boolean commit() {
        if (clearAll) {
            preferences.values.clear();
            clearAll = false;
        }
        for (Map.Entry<String, Object> change : pending.entrySet()) {
            if (change.getValue() == REMOVED) {
                preferences.values.remove(change.getKey());
            } else {
                preferences.values.put(change.getKey(), change.getValue());
            }
            for (Object listener : preferences.listeners) {
                ((SharedPreferences.OnSharedPreferenceChangeListener) listener)
                        .onSharedPreferenceChanged(preferences, change.getKey());
            }
        }
        pending.clear();
        return true;
    }

    @Override
    public void apply() {
        commit();
    }
}
