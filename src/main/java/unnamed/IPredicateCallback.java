/*
 * Binder callback interface deciding whether a PredicateInput is accepted.
 */
package unnamed;

import android.os.IInterface;

public interface IPredicateCallback extends IInterface {
    public boolean accept(PredicateInput input);
}
