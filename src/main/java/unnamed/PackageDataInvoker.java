/*
 * Zero-argument function that, when invoked, passes its stored KPackageImpl.a_2 to the static g
 * method and returns the result.
 */
package unnamed;

import kotlin.reflect.jvm.internal.KPackageImpl;

public class PackageDataInvoker implements NoArgFunction {

    public final KPackageImpl.a_2 data;

    public PackageDataInvoker(KPackageImpl.a_2 data) {
        this.data = data;
    }

    @Override
    public Object invoke() {
        return KPackageImpl.a_2.g(data);
    }
}
