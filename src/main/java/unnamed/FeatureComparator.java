/*
 * Orders Feature objects by compareTo on their p() values, and when those are equal, by their q()
 * longs, returning -1, 0 or 1. INSTANCE can be shared because the comparator holds no state.
 */
package unnamed;

import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import java.util.Comparator;

public final class FeatureComparator implements Comparator {
    public static final FeatureComparator INSTANCE = new FeatureComparator();

    @Override
    public final int compare(Object first, Object second) {
        Feature feature = (Feature) first;
        Feature feature2 = (Feature) second;
        Parcelable.Creator<ApiFeatureRequest> creator = ApiFeatureRequest.CREATOR;
        if (!feature.getName().equals(feature2.getName())) {
            return feature.getName().compareTo(feature2.getName());
        }
        long firstValue = feature.getVersion();
        long secondValue = feature2.getVersion();
        // Comparing explicitly instead of subtracting avoids long overflow: 3 against 7 returns
        // -1.
        if (firstValue < secondValue) {
            return -1;
        }
        return firstValue == secondValue ? 0 : 1;
    }
}
