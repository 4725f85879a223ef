/*
 * Deferred call that captures a KPackageImpl and its a_2 value at construction; invoke passes both
 * unchanged to KPackageImpl.a_2.h and returns the result.
 */
package unnamed;

import kotlin.reflect.jvm.internal.KPackageImpl;

public class PackageDataInvoker2 implements ClickAction {
    public final KPackageImpl.a_2 packageData;
    public final KPackageImpl packageImpl;

    public PackageDataInvoker2(KPackageImpl packageImpl, KPackageImpl.a_2 packageData) {
        this.packageImpl = packageImpl;
        this.packageData = packageData;
    }

    @Override
    public Object invoke() {
        return KPackageImpl.a_2.h(this.packageImpl, this.packageData);
    }
}
