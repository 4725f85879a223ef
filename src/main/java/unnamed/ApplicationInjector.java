/*
 * Members-injection entry point of the application (the ColorcatchApplication_GeneratedInjector
 * that Hilt's processor would write). The singleton component implements it.
 */
package unnamed;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;

public interface ApplicationInjector {
    void inject(ColorcatchApplication colorcatchApplication);
}
