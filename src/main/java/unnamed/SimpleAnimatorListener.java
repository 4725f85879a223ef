package unnamed;

import android.animation.AnimatorListenerAdapter;

/**
 * AnimatorListenerAdapter supplies empty callbacks, so subclasses override only those they need.
 */
public abstract class SimpleAnimatorListener extends AnimatorListenerAdapter {

}
