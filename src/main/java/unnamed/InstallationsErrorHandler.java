/*
 * Listens to installation state updates and completes completionSource with entry.d() once the
 * entry reports l, k or i. Errors are passed over by returning false.
 */
package unnamed;

public class InstallationsErrorHandler implements InstallationStateListener {

    public final IdResultSource completionSource;

    public InstallationsErrorHandler(IdResultSource resultSource) {
        this.completionSource = resultSource;
    }

    @Override
    public boolean onError(Exception exc) {
        return false;
    }

    @Override
    public boolean onStateChanged(com.google.firebase.installations.local.b entry) {
        if (!entry.l() && !entry.k() && !entry.i()) {
            // Any other state leaves the source unset and returns false.
            return false;
        }
        this.completionSource.setResult(entry.d());
        // True is returned only after the result has been set.
        return true;
    }
}
