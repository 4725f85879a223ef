/*
 * Members-injection entry point of SwatchBuyActivity (Hilt's SwatchBuyActivity_GeneratedInjector).
 * The activity component implements it.
 */
package unnamed;

import com.renrito.colorcatch.swatches.presentation.components.SwatchBuyActivity;

public interface SwatchBuyActivityInjector {
    void injectSwatchBuyActivity(SwatchBuyActivity swatchBuyActivity);
}
