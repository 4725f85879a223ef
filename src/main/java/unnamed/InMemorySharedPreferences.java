/*
 * Keeps preferences in a plain HashMap so code written against SharedPreferences can run without
 * disk storage. Reads go through valueOrDefault and are cast to the requested type, and writes are
 * left to the editor that edit() builds around this instance. Listeners are only collected in a
 * set here.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class InMemorySharedPreferences implements SharedPreferences {
    public final Map values = new HashMap<>();
    public final Set listeners = new HashSet<>();

    public final Map getValues() {
        return this.values;
    }

    public final Set getListeners() {
        return this.listeners;
    }

    /**
     * A key that is absent and a key mapped to null both yield defValue, because HashMap.get
     * returns null in either case.
     */
    public final Object valueOrDefault(String key, Object defValue) {
        Object value = this.values.get(key);
        if (value != null) {
            return value;
        }
        return defValue;
    }

    @Override
    public final boolean contains(String key) {
        return this.values.containsKey(key);
    }

    @Override
    public final SharedPreferences.Editor edit() {
        return new InMemoryPreferencesEditor(this, null);
    }

    @Override
    public final Map getAll() {
        // Hands out the live map, so any change a caller makes to it changes this store directly.
        return this.values;
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        // The primitive default is boxed before the lookup. A stored value of another type, such
        // as an Integer under this key, makes the cast throw ClassCastException.
        return (Boolean) valueOrDefault(key, defValue);
    }

    @Override
    public final float getFloat(String key, float defValue) {
        return (Float) valueOrDefault(key, defValue);
    }

    @Override
    public final int getInt(String key, int defValue) {
        return (Integer) valueOrDefault(key, defValue);
    }

    @Override
    public final long getLong(String key, long defValue) {
        return (Long) valueOrDefault(key, defValue);
    }

    @Override
    public final String getString(String key, String defValue) {
        return (String) valueOrDefault(key, defValue);
    }

    @Override
    public final Set getStringSet(String key, Set defValue) {
        return (Set) valueOrDefault(key, defValue);
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // A HashSet keeps one entry per listener, so registering the same listener twice and
        // unregistering it once removes it.
        this.listeners.add(listener);
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.listeners.remove(listener);
    }
}
