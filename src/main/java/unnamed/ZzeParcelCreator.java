/*
 * Parcelable creator that rebuilds a zze by reading fields by id in a loop until the parcel
 * position reaches end, the value obtained first. It then builds the object from whatever fields
 * were found.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.location.zze;

import java.util.ArrayList;

public final class ZzeParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.N(parcel);
        // Fields absent from the parcel keep these defaults, 0 and null, in the constructed
        // object.
        int code = 0;
        zze nested = null;
        String firstString = null;
        String secondString = null;
        String thirdString = null;
        ArrayList features = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            int fieldId = SafeParcelReader.v(header);
            if (fieldId == 1) {
                code = SafeParcelReader.F(parcel, header);
            } else if (fieldId == 3) {
                firstString = SafeParcelReader.p(parcel, header);
            } else if (fieldId == 4) {
                secondString = SafeParcelReader.p(parcel, header);
            } else if (fieldId == 6) {
                thirdString = SafeParcelReader.p(parcel, header);
            } else if (fieldId == 7) {
                nested = (zze) SafeParcelReader.o(parcel, header, zze.CREATOR);
            } else if (fieldId != 8) {
                SafeParcelReader.M(parcel, header);
            } else {
                features = SafeParcelReader.t(parcel, header, Feature.CREATOR);
            }
        }
        SafeParcelReader.u(parcel, end);
        // The constructor order differs from the id order: the list from field 8 comes before the
        // nested zze from field 7.
        return new zze(code, firstString, secondString, thirdString, features, nested);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zze[i];
    }
}
