/*
 * Shared MapEntryPrototype whose key and value are both zzot.STRING with empty defaults.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzot;

public abstract class StringValueDefaults {

  public static final MapEntryPrototype DEFAULT_VALUE =
      MapEntryPrototype.create(zzot.STRING, "", zzot.STRING, "");
}
