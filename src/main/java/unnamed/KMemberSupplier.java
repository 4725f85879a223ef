/*
 * Wraps an m as a ClickAction whose invoke returns m.l0 applied to the held member.
 */
package unnamed;

import kotlin.reflect.jvm.internal.m;

public class KMemberSupplier implements ClickAction {

    public final m member;

    public KMemberSupplier(m target) {
        this.member = target;
    }

    @Override
    public Object invoke() {
        return m.l0(member);
    }
}
