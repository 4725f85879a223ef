/*
 * Rebuilds a ClientIdentity from a Parcel in the SafeParcel layout. The object header gives the
 * end position, and the loop then reads field headers until that position. Field 1 becomes the int
 * id, field 2 the String name, and any other field number is skipped, so unknown fields do not
 * stop reading.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ClientIdentityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults are used when a field is absent: id 0 and name null.
        int id = 0;
        String name = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // A repeated field number overwrites the earlier value, so the last occurrence
                    // wins.
                    id = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ClientIdentity(id, name);
    }

    @Override
    public final Object[] newArray(int size) {
        // Array for Parcelable array reading; its elements start as null.
        return new ClientIdentity[size];
    }
}
