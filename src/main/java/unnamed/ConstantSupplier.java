/*
 * A ClickAction whose invoke always returns ListHelper.fromList applied to the list given at
 * construction.
 */
package unnamed;

import java.util.List;

public class ConstantSupplier implements ClickAction {
    public final List values;

    public ConstantSupplier(List value) {
        values = value;
    }

    @Override
    public Object invoke() {
        return ListHelper.fromList(values);
    }
}
