// Stands in for CameraX (androidx.camera), which is not available here: there is no camera, so no frame or photo ever arrives.
package androidx.camera.view;

import android.content.Context;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.Executor;

public final class LifecycleCameraController {
    public static final int IMAGE_CAPTURE = 1;
    public static final int IMAGE_ANALYSIS = 2;
    public static final int VIDEO_CAPTURE = 4;

    private int enabledUseCases = IMAGE_CAPTURE | IMAGE_ANALYSIS;
    private ResolutionSelector imageAnalysisResolutionSelector;
    private ResolutionSelector imageCaptureResolutionSelector;
    private int imageAnalysisBackpressureStrategy;
    private int imageAnalysisOutputImageFormat;
    private int imageCaptureMode;
    private ImageAnalysis.Analyzer analyzer;

    public LifecycleCameraController(Context context) {
    }

    public void setEnabledUseCases(int useCases) {
        this.enabledUseCases = useCases;
    }

    public ResolutionSelector getImageAnalysisResolutionSelector() {
        return imageAnalysisResolutionSelector;
    }

    public void setImageAnalysisResolutionSelector(ResolutionSelector selector) {
        this.imageAnalysisResolutionSelector = selector;
    }

    public ResolutionSelector getImageCaptureResolutionSelector() {
        return imageCaptureResolutionSelector;
    }

    public void setImageCaptureResolutionSelector(ResolutionSelector selector) {
        this.imageCaptureResolutionSelector = selector;
    }

    public void setImageAnalysisBackpressureStrategy(int strategy) {
        this.imageAnalysisBackpressureStrategy = strategy;
    }

    public void setImageAnalysisOutputImageFormat(int format) {
        this.imageAnalysisOutputImageFormat = format;
    }

    public void setImageCaptureMode(int mode) {
        this.imageCaptureMode = mode;
    }

    /** Keeps the analyzer; without a camera it is never called. */
    public void setImageAnalysisAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
        this.analyzer = analyzer;
    }

    public void clearImageAnalysisAnalyzer() {
        this.analyzer = null;
    }

    public void bindToLifecycle(LifecycleOwner lifecycleOwner) {
    }

    /** Without a camera every capture fails with an ImageCaptureException. */
    public void takePicture(Executor executor, ImageCapture.OnImageCapturedCallback callback) {
        // The enabled use cases are not checked here, whereas CameraX's takePicture throws
        // IllegalStateException instead of calling onError when image capture is disabled or the
        // camera is not yet initialized.
        executor.execute(() -> callback.onError(new ImageCaptureException("No camera available")));
    }
}
