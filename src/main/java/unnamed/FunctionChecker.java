/*
 * Interface for tests on Kotlin FunctionDescriptors. describeIfNotApplicable returns null when
 * isApplicable is true, and otherwise getDescription() rather than getInapplicableReason.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;

public interface FunctionChecker {

    abstract class DefaultImpls {
        public static String describeIfNotApplicable(FunctionChecker checker, FunctionDescriptor functionDescriptor) {
            Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
            if (checker.isApplicable(functionDescriptor)) {
                return null;
            }
            return checker.getDescription();
        }
    }

    String getDescription();

    String getInapplicableReason(FunctionDescriptor functionDescriptor);

    boolean isApplicable(FunctionDescriptor functionDescriptor);
}
