// Stands in for CameraX (androidx.camera), which is not available here: there is no camera, so no frame or photo ever arrives.
package androidx.camera.core.resolutionselector;

public final class ResolutionSelector {
    public static final int PREFER_CAPTURE_RATE_OVER_HIGHER_RESOLUTION = 0;
    public static final int PREFER_HIGHER_RESOLUTION_OVER_CAPTURE_RATE = 1;

    private final int allowedResolutionMode;
    private final AspectRatioStrategy aspectRatioStrategy;

    private ResolutionSelector(int allowedResolutionMode, AspectRatioStrategy aspectRatioStrategy) {
        this.allowedResolutionMode = allowedResolutionMode;
        this.aspectRatioStrategy = aspectRatioStrategy;
    }

    public int getAllowedResolutionMode() {
        return allowedResolutionMode;
    }

    public AspectRatioStrategy getAspectRatioStrategy() {
        return aspectRatioStrategy;
    }

    public static final class Builder {
        private int allowedResolutionMode = PREFER_CAPTURE_RATE_OVER_HIGHER_RESOLUTION;
        /**
         * Unlike CameraX, where a builder with no strategy set gives a 4:3 strategy with automatic
         * fallback, this stub leaves the strategy null.
         */
        private AspectRatioStrategy aspectRatioStrategy;

        public Builder setAllowedResolutionMode(int mode) {
            this.allowedResolutionMode = mode;
            return this;
        }

        public Builder setAspectRatioStrategy(AspectRatioStrategy strategy) {
            this.aspectRatioStrategy = strategy;
            return this;
        }

        public ResolutionSelector build() {
            return new ResolutionSelector(allowedResolutionMode, aspectRatioStrategy);
        }
    }
}
