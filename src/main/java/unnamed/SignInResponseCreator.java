/*
 * Parcelable creator that rebuilds a zai from a safe-parcel. It loops over fields until the data
 * position reaches the end bound from SafeParcelReader.N. The id from v(header) reads field 1 as
 * versionCode and field 2 as a zat through zat.CREATOR, and passes any other field to M. Fields
 * that never appear stay 0 and null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.signin.internal.zai;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zai[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.N(parcel);
        int versionCode = 0;
        zat zatVar = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            int fieldId = SafeParcelReader.v(header);
            if (fieldId == 1) {
                versionCode = SafeParcelReader.F(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.M(parcel, header);
            } else {
                zatVar = (zat) SafeParcelReader.o(parcel, header, zat.CREATOR);
            }
        }
        // u is called with the end bound after the loop and before the object is built.
        SafeParcelReader.u(parcel, end);
        return new zai(versionCode, zatVar);
    }
}
