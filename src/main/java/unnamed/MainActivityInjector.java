/*
 * Members-injection entry point of MainActivity (Hilt's MainActivity_GeneratedInjector). The
 * activity component implements it.
 */
package unnamed;

import com.renrito.colorcatch.applaunching.presentation.MainActivity;

public interface MainActivityInjector {
    void injectMainActivity(MainActivity mainActivity);
}
