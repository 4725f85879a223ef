/*
 * Holds one reusable composable lambda that emits a spacer 60 dp tall as a lazy-list item.
 * spacerComposable unboxes the composer and change flags and calls SpacerItem, and
 * getSpacerComposable exposes that lambda.
 */
package unnamed;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

public final class MoreViewSingletons {
    public static final MoreViewSingletons INSTANCE = new MoreViewSingletons();
    public static Function3 spacerComposable = ComposableLambdaKt.composableLambdaInstance(
            1617683685, false, new Function3() {
                @Override
                final public Object invoke(Object p1, Object p2, Object p3) {
                    return SpacerItem((LazyItemScope)p1, (Composer)p2, ((Integer)p3).intValue());
                }
            });

    public static final Unit SpacerItem(LazyItemScope $this$item, Composer $composer, int $changed) {
        int $dirty = $changed;
        // The composer decides from the change flags whether the body must run. When it need not,
        // skipToGroupEnd keeps the output of the previous composition.
        if ($composer.shouldExecute(($changed & 0x11) != 16, $changed & 1)) {
            // Trace start and end are both guarded by the same check, so they always bracket the
            // spacer as a pair.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1617683685, $dirty, -1, "com.renrito.colorcatch.more.presentation.screens.ComposableSingletons$MoreViewKt.lambda$1617683685.<anonymous> (MoreView.kt:49)");
            }

            SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl((float)60)), $composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }

        // Returns Unit because the Function3 wrapper has to produce a result.
        return Unit.INSTANCE;
    }

    public final Function3 getSpacerComposable() {
        return spacerComposable;
    }
}
