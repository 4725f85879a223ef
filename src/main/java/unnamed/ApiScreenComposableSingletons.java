/*
 * Holds the API screen's fixed composable lambdas as static singletons, created once when the
 * class loads. One lambda draws a padded row with a spinner and a waiting message; each of the
 * others builds a sample API screen in one state. The sample bodies share one pattern: remember an
 * ApiScreenViewModel in the first slot, remember a callback in the next, push a loading flag, a
 * message or an error onto the model, then hand it to APIScreenKt.apiScreenHost. Every body first
 * asks the composer whether it may skip. While tracing is on, each body brackets its work with
 * trace start and end calls, using the same key as its lambda.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.renrito.colorcatch.core.renrito_api.presentation.APIScreenKt;
import com.renrito.nipponpaintcolourcreations.R;

// Shared composable lambdas of the API screen: a loading row and sample screen states.
public final class ApiScreenComposableSingletons {
    /**
     * Single instance through which getLoadingRow is reached; the lambdas themselves live in
     * static fields.
     */
    public static final ApiScreenComposableSingletons INSTANCE = new ApiScreenComposableSingletons();
    /**
     * The key 1245835336 is the same key loadingRowContent gives to traceEventStart, so trace
     * events line up with this lambda; false is passed as its tracked flag.
     */
    public static TwoArgAction loadingRow = ComposableLambdaKt.composableLambdaInstance(1245835336, false,
            (TwoArgAction) (composer, changed) -> loadingRowContent((Composer) composer, (Integer) changed));
    /**
     * Sample that renders the view model in its loading state.
     */
    public static TwoArgAction loadingScreen = ComposableLambdaKt.composableLambdaInstance(856797940, false,
            (TwoArgAction) (composer, changed) -> loadingScreenContent((Composer) composer, (Integer) changed));
    /**
     * Sample that renders a download or update message with a details text.
     */
    public static TwoArgAction downloadInfoScreen = ComposableLambdaKt.composableLambdaInstance(428852101, false,
            (TwoArgAction) (composer, changed) -> downloadInfoContent((Composer) composer, (Integer) changed));
    /**
     * Sample for a lost connection; the remaining fields follow the same scheme with their own
     * keys and bodies.
     */
    public static TwoArgAction connectionErrorScreen = ComposableLambdaKt.composableLambdaInstance(-156292515, false,
            (TwoArgAction) (composer, changed) -> connectionErrorContent((Composer) composer, (Integer) changed));
    public static TwoArgAction updateFailedScreen = ComposableLambdaKt.composableLambdaInstance(-521609192, false,
            (TwoArgAction) (composer, changed) -> updateFailedContent((Composer) composer, (Integer) changed));
    public static TwoArgAction activationLimitScreen = ComposableLambdaKt.composableLambdaInstance(1653466750, false,
            (TwoArgAction) (composer, changed) -> activationLimitContent((Composer) composer, (Integer) changed));
    public static TwoArgAction networkErrorScreen = ComposableLambdaKt.composableLambdaInstance(-436232879, false,
            (TwoArgAction) (composer, changed) -> networkErrorContent((Composer) composer, (Integer) changed));
    public static TwoArgAction serverTimeoutScreen = ComposableLambdaKt.composableLambdaInstance(1970205922, false,
            (TwoArgAction) (composer, changed) -> serverTimeoutContent((Composer) composer, (Integer) changed));
    /**
     * Shares its texts with networkErrorScreen but wires in the retry callback.
     */
    public static TwoArgAction networkErrorRetryScreen = ComposableLambdaKt.composableLambdaInstance(592047385, false,
            (TwoArgAction) (composer, changed) -> networkErrorRetryContent((Composer) composer, (Integer) changed));

    /**
     * Instance accessor for the static field; every call returns the same lambda object.
     */
    public final TwoArgAction getLoadingRow() {
        return loadingRow;
    }

    // Row with a progress indicator and a "please wait" text.
    public static final Unit loadingRowContent(Composer composer, int changed) {
        // changed & 3 equals 2 only when inputs are reported unchanged (e.g. changed = 6 gives 6 &
        // 3 = 2), and only then may the composer skip the body via skipToGroupEnd; any other value
        // makes the body run.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Trace calls happen only while a trace is active, and each traceEventStart is paired
            // with traceEventEnd before the body returns.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1245835336, changed, -1, "com.renrito.colorcatch.core.renrito_api.presentation.ComposableSingletons$APIScreenKt.lambda$1245835336.<anonymous> (APIScreen.kt:83)");
            }
            // 16 dp horizontal and 20 dp vertical padding; this modifier is materialized and
            // attached to the row node further down.
            Modifier padding = PaddingKt.padding_VpY3zN4(Modifier.Companion_2, Dp.constructor_impl(16), Dp.constructor_impl(20));
            float f = 16;
            // Children are spaced 16 dp apart, with f holding that gap, and centred vertically.
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.spacedBy_0680j_4(Dp.constructor_impl(f)), Alignment.Companion_2.getCenterVertically(), composer, 54);
            // The key hash, composition locals and materialized modifier are read before the node
            // starts, so they describe this call site; they are written onto the node below.
            int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier materializeModifier = ComposedModifierKt.materializeModifier(composer, padding);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion_2;
            NoArgAction constructor = companion.getConstructor();
            // Emitting a node needs an applier; invalidApplier is reached only when none is
            // present.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // A node is created on first composition (inserting), while recomposition reuses the
            // existing one. All setters and child emission must run between startReusableNode and
            // endNode.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Composer nodeComposer = Updater.constructor_impl(composer);
            Updater.set_impl_2(nodeComposer, rowMeasurePolicy, companion.getSetMeasurePolicy());
            Updater.set_impl_2(nodeComposer, currentCompositionLocalMap, companion.getSetResolvedCompositionLocals());
            TwoArgAction setCompositeKeyHash = companion.getSetCompositeKeyHash();
            // The key hash is written only when inserting or when it differs from the remembered
            // one. For example, an unchanged hash on recomposition skips both the remembered-value
            // update and the node update.
            if (nodeComposer.getInserting() || !ValueChecks.isEqual(nodeComposer.rememberedValue(), compositeKeyHash)) {
                nodeComposer.updateRememberedValue(compositeKeyHash);
                nodeComposer.apply(compositeKeyHash, setCompositeKeyHash);
            }
            Updater.set_impl_2(nodeComposer, materializeModifier, companion.getSetModifier());
            RowScopeInstance rowScopeInstance = RowScopeInstance.INSTANCE;
            // Spinner and text are emitted as the row's two children in this order, so the spinner
            // comes before the text, with the 16 dp gap between them.
            ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(null, 0L, 0.0f, 0L, 0, 0.0f, composer, 0, 63);
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.global_please_wait_for_seconds, composer, 6), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
            // Closes the node opened by startReusableNode; without it the node group would stay
            // open for following siblings.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Keeps the previously emitted content as it is.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Sample: the remembered view model is put into its loading state before the host renders it.
     */
    public static final Unit loadingScreenContent(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(856797940, changed, -1, "com.renrito.colorcatch.core.renrito_api.presentation.ComposableSingletons$APIScreenKt.lambda$856797940.<anonymous> (APIScreen.kt:443)");
            }
            // On first composition the slot is empty, so a new ApiScreenViewModel is stored. Later
            // recompositions get the same instance back, so state set on it persists.
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion_2.getEmpty()) {
                remembered = new ApiScreenViewModel();
                composer.updateRememberedValue(remembered);
            }
            ApiScreenViewModel viewModel = (ApiScreenViewModel) remembered;
            // Runs on every execution of the body, setting loading on the same instance each time.
            viewModel.setLoading(true);
            // The host renders from the prepared model; null is passed for its second parameter.
            APIScreenKt.apiScreenHost(viewModel, null, composer, 6, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Sample: the view model carries a two-part message rather than an error.
     */
    public static final Unit downloadInfoContent(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(428852101, changed, -1, "com.renrito.colorcatch.core.renrito_api.presentation.ComposableSingletons$APIScreenKt.lambda$428852101.<anonymous> (APIScreen.kt:453)");
            }
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion_2.getEmpty()) {
                remembered = new ApiScreenViewModel();
                composer.updateRememberedValue(remembered);
            }
            ApiScreenViewModel viewModel = (ApiScreenViewModel) remembered;
            // Title and body here are literal strings, not resource ids as in the error samples.
            viewModel.showMessage(new APIMessageText("Color cards have been downloaded / updated :", "Details here..."));
            APIScreenKt.apiScreenHost(viewModel, null, composer, 6, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Sample error state for a lost connection.
     */
    public static final Unit connectionErrorContent(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-156292515, changed, -1, "com.renrito.colorcatch.core.renrito_api.presentation.ComposableSingletons$APIScreenKt.lambda$-156292515.<anonymous> (APIScreen.kt:463)");
            }
            Object remembered = composer.rememberedValue();
            // The companion is looked up once and used for both empty-slot checks.
            Composer.Companion companion = Composer.Companion_2;
            if (remembered == companion.getEmpty()) {
                remembered = new ApiScreenViewModel();
                composer.updateRememberedValue(remembered);
            }
            ApiScreenViewModel viewModel = (ApiScreenViewModel) remembered;
            // Remembered slots are read in call order, so the view model must stay first and the
            // callback second. Swapping them between compositions would hand each cast the other
            // object.
            Object rememberedDismiss = composer.rememberedValue();
            if (rememberedDismiss == companion.getEmpty()) {
                // The callback is created only on first composition, so the same instance reaches
                // APIUiText on every recomposition.
                rememberedDismiss = (NoArgAction) () -> onConnectionErrorDismiss();
                composer.updateRememberedValue(rememberedDismiss);
            }
            NoArgAction onDismiss = (NoArgAction) rememberedDismiss;
            // Title and description are passed as string resource ids, together with the dismiss
            // callback.
            viewModel.showError(new APIUiText(R.string.network_connection_error, R.string.check_your_internet_connection, onDismiss));
            APIScreenKt.apiScreenHost(viewModel, null, composer, 6, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Dismiss handler for the connection-error sample; it does no work and returns Unit.
     */
    public static final Unit onConnectionErrorDismiss() {
        return Unit.INSTANCE;
    }

    /**
     * Sample error state for a failed update, built like connectionErrorContent with other texts
     * and its own callback.
     */
    public static final Unit updateFailedContent(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-521609192, changed, -1, "com.renrito.colorcatch.core.renrito_api.presentation.ComposableSingletons$APIScreenKt.lambda$-521609192.<anonymous> (APIScreen.kt:475)");
            }
            Object remembered = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion_2;
            if (remembered == companion.getEmpty()) {
                remembered = new ApiScreenViewModel();
                composer.updateRememberedValue(remembered);
            }
            ApiScreenViewModel viewModel = (ApiScreenViewModel) remembered;
            Object rememberedDismiss = composer.rememberedValue();
            if (rememberedDismiss == companion.getEmpty()) {
                rememberedDismiss = (NoArgAction) () -> onUpdateFailedDismiss();
                composer.updateRememberedValue(rememberedDismiss);
            }
            NoArgAction onDismiss = (NoArgAction) rememberedDismiss;
            viewModel.showError(new APIUiText(R.string.update_failed, R.string.an_error_occurred_during_the_update_please_contact_renrito_support_for_more_information, onDismiss));
            APIScreenKt.apiScreenHost(viewModel, null, composer, 6, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Dismiss handler for the update-failed sample; it only returns Unit.
     */
    public static final Unit onUpdateFailedDismiss() {
        return Unit.INSTANCE;
    }

    /**
     * Sample error state for reaching the device activation limit.
     */
    public static final Unit activationLimitContent(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1653466750, changed, -1, "com.renrito.colorcatch.core.renrito_api.presentation.ComposableSingletons$APIScreenKt.lambda$1653466750.<anonymous> (APIScreen.kt:487)");
            }
            Object remembered = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion_2;
            if (remembered == companion.getEmpty()) {
                remembered = new ApiScreenViewModel();
                composer.updateRememberedValue(remembered);
            }
            ApiScreenViewModel viewModel = (ApiScreenViewModel) remembered;
            Object rememberedDismiss = composer.rememberedValue();
            if (rememberedDismiss == companion.getEmpty()) {
                rememberedDismiss = (NoArgAction) () -> onActivationLimitDismiss();
                composer.updateRememberedValue(rememberedDismiss);
            }
            NoArgAction onDismiss = (NoArgAction) rememberedDismiss;
            viewModel.showError(new APIUiText(R.string.activation_limit_reached, R.string.the_number_of_devices_limited_to_5_already_registered_on_your_colorcatch_account_has_been_exceeded, onDismiss));
            APIScreenKt.apiScreenHost(viewModel, null, composer, 6, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Dismiss handler for the activation-limit sample; it only returns Unit.
     */
    public static final Unit onActivationLimitDismiss() {
        return Unit.INSTANCE;
    }

    /**
     * Sample error state for a host address that could not be determined.
     */
    public static final Unit networkErrorContent(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-436232879, changed, -1, "com.renrito.colorcatch.core.renrito_api.presentation.ComposableSingletons$APIScreenKt.lambda$-436232879.<anonymous> (APIScreen.kt:499)");
            }
            Object remembered = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion_2;
            if (remembered == companion.getEmpty()) {
                remembered = new ApiScreenViewModel();
                composer.updateRememberedValue(remembered);
            }
            ApiScreenViewModel viewModel = (ApiScreenViewModel) remembered;
            Object rememberedDismiss = composer.rememberedValue();
            if (rememberedDismiss == companion.getEmpty()) {
                rememberedDismiss = (NoArgAction) () -> onNetworkErrorDismiss();
                composer.updateRememberedValue(rememberedDismiss);
            }
            NoArgAction onDismiss = (NoArgAction) rememberedDismiss;
            viewModel.showError(new APIUiText(R.string.network_error, R.string.check_your_internet_connection_the_ip_address_of_a_host_could_not_be_determined, onDismiss));
            APIScreenKt.apiScreenHost(viewModel, null, composer, 6, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Dismiss handler for the network-error sample; it only returns Unit.
     */
    public static final Unit onNetworkErrorDismiss() {
        return Unit.INSTANCE;
    }

    /**
     * Sample error state for a server that responds too slowly.
     */
    public static final Unit serverTimeoutContent(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1970205922, changed, -1, "com.renrito.colorcatch.core.renrito_api.presentation.ComposableSingletons$APIScreenKt.lambda$1970205922.<anonymous> (APIScreen.kt:511)");
            }
            Object remembered = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion_2;
            if (remembered == companion.getEmpty()) {
                remembered = new ApiScreenViewModel();
                composer.updateRememberedValue(remembered);
            }
            ApiScreenViewModel viewModel = (ApiScreenViewModel) remembered;
            Object rememberedDismiss = composer.rememberedValue();
            if (rememberedDismiss == companion.getEmpty()) {
                rememberedDismiss = (NoArgAction) () -> onServerTimeoutDismiss();
                composer.updateRememberedValue(rememberedDismiss);
            }
            NoArgAction onDismiss = (NoArgAction) rememberedDismiss;
            viewModel.showError(new APIUiText(R.string.server_timeout, R.string.the_server_is_taking_to_long_to_respond_this_can_be_caused_by_either_poor_connectivity_or_an_error_with_our_servers, onDismiss));
            APIScreenKt.apiScreenHost(viewModel, null, composer, 6, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Dismiss handler for the server-timeout sample; it only returns Unit.
     */
    public static final Unit onServerTimeoutDismiss() {
        return Unit.INSTANCE;
    }

    /**
     * Shows the same title and description ids as networkErrorContent; only the remembered
     * callback differs, and it calls onNetworkErrorRetry.
     */
    public static final Unit networkErrorRetryContent(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(592047385, changed, -1, "com.renrito.colorcatch.core.renrito_api.presentation.ComposableSingletons$APIScreenKt.lambda$592047385.<anonymous> (APIScreen.kt:523)");
            }
            Object remembered = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion_2;
            if (remembered == companion.getEmpty()) {
                remembered = new ApiScreenViewModel();
                composer.updateRememberedValue(remembered);
            }
            ApiScreenViewModel viewModel = (ApiScreenViewModel) remembered;
            Object rememberedDismiss = composer.rememberedValue();
            if (rememberedDismiss == companion.getEmpty()) {
                rememberedDismiss = (NoArgAction) () -> onNetworkErrorRetry();
                composer.updateRememberedValue(rememberedDismiss);
            }
            NoArgAction onDismiss = (NoArgAction) rememberedDismiss;
            viewModel.showError(new APIUiText(R.string.network_error, R.string.check_your_internet_connection_the_ip_address_of_a_host_could_not_be_determined, onDismiss));
            APIScreenKt.apiScreenHost(viewModel, null, composer, 6, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Callback used by the retry sample; like the dismiss handlers, it only returns Unit.
     */
    public static final Unit onNetworkErrorRetry() {
        return Unit.INSTANCE;
    }
}
