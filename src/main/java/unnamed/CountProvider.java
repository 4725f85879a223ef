/*
 * Stateless singleton Provider whose getCount returns MeasurementConfig.getCount() cast to int and
 * boxed.
 */
package unnamed;

import java.util.List;

public final class CountProvider implements Provider {

    public static final CountProvider INSTANCE = new CountProvider();

    @Override
    public final Object getCount() {
        List<Object> items = MeasurementFlags.ALL;
        return (int) MeasurementConfig.getCount();
    }
}
