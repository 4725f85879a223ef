package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import java.util.ArrayList;

/**
 * Rebuilds ApiFeatureRequest from a SafeParcel-encoded Parcel. Fields are read by their numeric ID
 * in whatever order they appear: 1 is the Feature list, 2 is the boolean, 3 is the tag and 4 is
 * the session id. Fields that are missing keep null or false.
 */
public final class ApiFeatureRequestCreator implements Parcelable.Creator {
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      String sessionId = null;
      String tag = null;
      ArrayList features = null;
      boolean urgent = false;

      // Reading continues until the parcel position reaches the end value taken from the header
      // above.
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch (SafeParcelReader.getFieldId(header)) {
            case 1:
               features = SafeParcelReader.createTypedList(parcel, header, Feature.CREATOR);
               break;
            case 2:
               urgent = SafeParcelReader.readBoolean(parcel, header);
               break;
            case 3:
               tag = SafeParcelReader.createString(parcel, header);
               break;
            case 4:
               sessionId = SafeParcelReader.createString(parcel, header);
               break;
            // Any other field ID is handed to M, so unknown fields are passed over without
            // failing.
            default:
               SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      SafeParcelReader.ensureAtEnd(parcel, end);
      // Constructor order differs from field IDs: features (1), urgent (2), tag (3), sessionId
      // (4).
      return new ApiFeatureRequest(features, urgent, tag, sessionId);
   }

   public final Object[] newArray(int size) {
      // Returns a typed array, as the Parcelable.Creator contract needs.
      return new ApiFeatureRequest[size];
   }
}
