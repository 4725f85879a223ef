/*
 * Rebuilds a CurrentLocationRequest from a safe-parcel encoded Parcel. createFromParcel loops
 * while the parcel position is before the value from SafeParcelReader.N, switching on an id taken
 * from each header. Each value is stored in a local that starts at a default, and ids with no case
 * go to SafeParcelReader.M. After the loop, the locals are passed to the CurrentLocationRequest
 * constructor in a fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.location.zze;
import com.google.android.gms.location.CurrentLocationRequest;

public final class CurrentLocationRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.N(parcel);
        WorkSource workSource = new WorkSource();
        // Defaults apply when an id never appears: priority 102, granularity and throttling 0, no
        // impersonation, bypass false, and Long.MAX_VALUE for both durations.
        int priority = 102;
        int granularity = 0;
        zze impersonation = null;
        boolean bypass = false;
        int throttling = 0;
        long maxUpdateAge = Long.MAX_VALUE;
        long duration = Long.MAX_VALUE;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            // Cases are matched by id, so fields may arrive in any order; id 8 has no case and
            // falls to default like any other unlisted id.
            switch (SafeParcelReader.v(header)) {
                case 1:
                    maxUpdateAge = SafeParcelReader.I(parcel, header);
                    break;
                case 2:
                    granularity = SafeParcelReader.F(parcel, header);
                    break;
                case 3:
                    priority = SafeParcelReader.F(parcel, header);
                    break;
                case 4:
                    duration = SafeParcelReader.I(parcel, header);
                    break;
                case 5:
                    bypass = SafeParcelReader.w(parcel, header);
                    break;
                case 6:
                    workSource = (WorkSource) SafeParcelReader.o(parcel, header, WorkSource.CREATOR);
                    break;
                case 7:
                    throttling = SafeParcelReader.F(parcel, header);
                    break;
                default:
                    SafeParcelReader.M(parcel, header);
                    break;
                case 9:
                    impersonation = (zze) SafeParcelReader.o(parcel, header, zze.CREATOR);
                    break;
            }
        }
        SafeParcelReader.u(parcel, end);
        // Constructor order differs from id order: ids 1 through 5 come first, then 7 before 6,
        // then 9.
        return new CurrentLocationRequest(maxUpdateAge, granularity, priority, duration, bypass, throttling, workSource, impersonation);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Returns a CurrentLocationRequest array of length i with every slot null.
        return new CurrentLocationRequest[i];
    }
}
