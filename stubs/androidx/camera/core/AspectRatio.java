// Stands in for CameraX (androidx.camera), which is not available here: there is no camera, so no frame or photo ever arrives.
package androidx.camera.core;

public final class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
