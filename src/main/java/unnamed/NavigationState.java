/*
 * Pairs a NavController with a flag saying whether to pop. Both values are fixed at construction.
 */
package unnamed;

import androidx.navigation.NavController;

public final class NavigationState {

    public final NavController navController;

    public final boolean shouldPop;

    public NavigationState(NavController navController, boolean shouldPop) {
        this.navController = navController;
        this.shouldPop = shouldPop;
    }
}
