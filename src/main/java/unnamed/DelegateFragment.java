/*
 * Forwards Android lifecycle calls to a LifecycleHandler delegate that is created lazily. Until
 * the delegate exists, create, start and destroy are queued as PendingActions, any bundle is
 * merged into savedState, and createDelegate is asked to produce the delegate through
 * delegateCallback. Resume, pause and stop instead drop queued actions at or above a state level.
 * Static accessors give other classes access to the delegate and the queue and let them clear the
 * saved state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

public abstract class DelegateFragment {
    public LifecycleHandler delegate;
    public final DelegateCallback delegateCallback = new DelegateCreatedCallback(DelegateFragment.this);
    public Bundle savedState;
    public LinkedList pendingActions;

    /**
     * Builds a fallback view: a vertical layout with the ApiAvailability status message and, only
     * when a resolution intent exists, a button wired to a ResolutionClickListener that holds that
     * intent.
     */
    public static void createErrorView(FrameLayout parent) {
        ApiAvailability errorSolutionInfo = ApiAvailability.getInstance();
        Context ctx = parent.getContext();
        int errorCode = errorSolutionInfo.getStatus(ctx);
        String errorTitle = ErrorStrings.getMessage(ctx, errorCode);
        String solutionText = ErrorStrings.getButtonText(ctx, errorCode);
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // -2 is WRAP_CONTENT, so both dimensions size to their content.
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        parent.addView(linearLayout);
        TextView tv = new TextView(parent.getContext());
        tv.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        tv.setText(errorTitle);
        linearLayout.addView(tv);
        Intent intent = errorSolutionInfo.getResolutionIntent(ctx, errorCode, null);
        if (intent != null) {
            Button button = new Button(ctx);
            button.setId(16908313);
            button.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            button.setText(solutionText);
            linearLayout.addView(button);
            button.setOnClickListener(new ResolutionClickListener(ctx, intent));
        }
    }
    public LifecycleHandler getDelegate() {
        return this.delegate;
    }

    public abstract void createDelegate(DelegateCallback callback);

    public void onCreate(Bundle savedInstanceState) {
        // The bundle goes along so that it is kept in savedState if the action has to wait for the
        // delegate.
        this.dispatchAction(savedInstanceState, new CreateAction(this, savedInstanceState));
    }

    public void onResume() {
        LifecycleHandler current = this.delegate;
        if (current != null) {
            current.onResume();
        } else {
            // With no delegate yet, resuming discards only queued actions whose state is 5 or higher.
            this.unwindTo(5);
        }

    }

    public void onLowMemory() {
        LifecycleHandler current = this.delegate;
        if (current != null) {
            // Low memory is ignored when no delegate exists, and nothing is queued for it.
            current.onLowMemory();
        }

    }

    public void onPause() {
        LifecycleHandler current = this.delegate;
        if (current != null) {
            current.onPause();
        } else {
            this.unwindTo(5);
        }

    }

    public void onStart() {
        // Start and destroy carry no state, so only the action is queued.
        this.dispatchAction(null, new StartAction(this));
    }

    public void onDestroy() {
        this.dispatchAction(null, new DestroyAction(this));
    }

    public void onStop() {
        LifecycleHandler current = this.delegate;
        if (current != null) {
            current.onStop();
        } else {
            this.unwindTo(4);
        }

    }

    // drops queued actions whose state is at or above the given one
    public final void unwindTo(int state) {
        // Removes from the tail only and stops at the first action below the threshold; e.g.
        // queued states 1, 2, 4, 5 with unwindTo(4) leave 1, 2.
        while(!this.pendingActions.isEmpty() && ((PendingAction)this.pendingActions.getLast()).getState() >= state) {
            this.pendingActions.removeLast();
        }

    }

    // runs the action now if the delegate exists, otherwise queues it and requests the delegate
    public final void dispatchAction(Bundle payload, PendingAction action) {
        LifecycleHandler current = this.delegate;
        if (current != null) {
            // Once the delegate exists, actions run at once and nothing is queued.
            action.execute(current);
        } else {
            if (this.pendingActions == null) {
                this.pendingActions = new LinkedList();
            }

            this.pendingActions.add(action);
            if (payload != null) {
                Bundle state = this.savedState;
                if (state == null) {
                    // The first bundle is cloned so later changes by the caller don't reach
                    // savedState; later bundles are merged with putAll, so their keys overwrite
                    // older values.
                    this.savedState = (Bundle) payload.clone();
                } else {
                    state.putAll(payload);
                }
            }

            // This is called for every action queued while the delegate is missing, so a subclass
            // can receive repeated requests before it supplies one.
            this.createDelegate(this.delegateCallback);
        }

    }

    /**
     * @return lifecycle delegate
     */
    public static LifecycleHandler getDelegate(DelegateFragment fragment) {
        return fragment.delegate;
    }

    /**
     * @return list of pending actions
     */
    public static LinkedList getPendingActions(DelegateFragment fragment) {
        return fragment.pendingActions;
    }

    /**
     * Set lifecycle delegate
     */
    public static void setDelegate(DelegateFragment fragment, LifecycleHandler value) {
        fragment.delegate = value;
    }

    /**
     * Clears the saved state.
     */
    public static void clearSavedState(DelegateFragment fragment, Bundle data) {
        // The data argument is ignored; the method only clears the savedState reference.
        fragment.savedState = null;
    }
}
