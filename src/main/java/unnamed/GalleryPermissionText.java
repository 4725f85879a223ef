/*
 * A stateless singleton that supplies the gallery permission request and denial texts from string
 * resources. It looks them up through the given context, so the texts follow that context's
 * locale.
 */
package unnamed;

import android.content.Context;

import com.renrito.nipponpaintcolourcreations.R;

import kotlin.jvm.internal.Intrinsics;

public final class GalleryPermissionText implements PermissionTextProvider {
    public static final GalleryPermissionText INSTANCE = new GalleryPermissionText();

    @Override
    public String getRequestMessage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String message = context.getString(R.string.request_gallery_access);
        // The result of getString is checked for null, so a missing value fails here at once.
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        return message;
    }

    @Override
    public String getDeniedMessage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String message = context.getString(R.string.gallery_denied_message);
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        return message;
    }
}
