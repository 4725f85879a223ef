/*
 * Rebuilds a ModuleInstallIntentResponse from a parcel by walking header entries up to end. It
 * keeps the PendingIntent read for entries tagged 1, hands every other entry to
 * SafeParcelReader.skipUnknownField, and then builds the response from that intent.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;

public final class ModuleInstallIntentResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        PendingIntent intent = null;

        // Reading stops once the parcel's data position reaches end, the bound obtained before the
        // loop.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Only headers for which v returns 1 yield the intent, and a later match replaces an
            // earlier one; if none match, the response gets a null intent.
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                intent = (PendingIntent) SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ModuleInstallIntentResponse(intent);
    }

    @Override
    public final Object[] newArray(int size) {
        // A typed array lets Parcel code get ModuleInstallIntentResponse[] rather than Object[].
        return new ModuleInstallIntentResponse[size];
    }
}
