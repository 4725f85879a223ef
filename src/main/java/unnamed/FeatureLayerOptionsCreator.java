/*
 * Rebuilds FeatureLayerOptions from SafeParcel data: it reads the object header to learn where the
 * object ends, then reads fields up to that position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.FeatureLayerOptions;

public final class FeatureLayerOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String firstValue = null;
        String secondValue = null;
        // Fields may come in any order. Field 1 fills the first string and field 2 the second; a
        // repeated id overwrites the earlier value, and an id never written leaves its string
        // null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    secondValue = SafeParcelReader.createString(parcel, header);
                    break;
                case 1:
                    firstValue = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their length, so data carrying extra fields still
                    // parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FeatureLayerOptions(firstValue, secondValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FeatureLayerOptions[size];
    }
}
