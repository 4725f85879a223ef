/*
 * Keeps the NavController given at construction; the NavigationView argument is accepted but not
 * stored.
 */
package unnamed;

import androidx.navigation.NavController;

import com.google.android.material.navigation.NavigationView;

public final class NavigationBinder {
    public final NavController navController;

    public NavigationBinder(NavController navController, NavigationView navigationView) {
        this.navController = navController;
    }
}
