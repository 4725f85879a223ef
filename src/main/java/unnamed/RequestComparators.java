/*
 * Supplies one shared pa2 that treats d33 objects as equal when a fixed set of their accessor
 * results match, and hashes them from the same accessors in the same order so that equal objects
 * get equal hashes. Any other objects are compared with qa3.d and hashed by their own hashCode.
 * getRequestEquivalence only ever hands out that single instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.ColorSpace;

import coil.memory.MemoryCache;

public abstract class RequestComparators {
    public static final pa2 requestEquivalence = new pa2() {
        @Override
        public boolean equals(Object a, Object b) {
            boolean bool;
            if (a == b)
                return true;
            // The twenty accessors are compared only when both sides are d33: l, m, G, B, r, k, O,
            // x, K and E through qa3.d, and the rest with ==, which for the object results of j,
            // C, s, D, J and H means the very same object.
            if (a instanceof d33 && b instanceof d33) {
                d33 requestA = (d33)a;
                Context context = requestA.l();
                d33 requestB = (d33)b;
                if (qa3.d(context, requestB.l()) && qa3.d(requestA.m(), requestB.m()) && qa3.d(requestA.G(), requestB.G()) && qa3.d(requestA.B(), requestB.B()) && qa3.d(requestA.r(), requestB.r()) && requestA.j() == requestB.j() && qa3.d(requestA.k(), requestB.k()) && qa3.d(requestA.O(), requestB.O()) && qa3.d(requestA.x(), requestB.x()) && requestA.g() == requestB.g() && requestA.h() == requestB.h() && requestA.i() == requestB.i() && requestA.I() == requestB.I() && requestA.C() == requestB.C() && requestA.s() == requestB.s() && requestA.D() == requestB.D() && qa3.d(requestA.K(), requestB.K()) && requestA.J() == requestB.J() && requestA.H() == requestB.H() && qa3.d(requestA.E(), requestB.E())) {
                    bool = true;
                    return bool;
                }
                bool = false;
                return bool;
            }
            // A d33 paired with any other type, or two values that are not d33, falls through to
            // qa3.d on the objects themselves.
            bool = qa3.d(a, b);
            return bool;
        }

        @Override
        public int hashCode(Object obj) {
            int hash;
            if (obj instanceof d33) {
                d33 request = (d33)obj;
                int base = request.l().hashCode() * 31 + request.m().hashCode();
                MemoryCache.Key key = request.G();
                // This is a standard 31-multiplier chain where each step is hash * 31 + part. Only
                // G, B, r and k are checked for null, and they add 0 when null; any other accessor
                // returning null throws NullPointerException here.
                int keyHash = base * 31 + ((key != null) ? key.hashCode() : 0);
                key = request.B();
                keyHash *= 31;
                String diskCacheKey = request.r();
                int diskHash = (keyHash + ((key != null) ? key.hashCode() : 0)) * 31 + ((diskCacheKey != null) ? diskCacheKey.hashCode() : 0);
                hash = diskHash * 31 + request.j().hashCode();
                ColorSpace colorSpace = request.k();
                hash = (((((((((((((hash * 31 + ((colorSpace != null) ? colorSpace.hashCode() : 0)) * 31 + request.O().hashCode()) * 31 + request.x().hashCode()) * 31 + Boolean.hashCode(request.g())) * 31 + Boolean.hashCode(request.h())) * 31 + Boolean.hashCode(request.i())) * 31 + Boolean.hashCode(request.I())) * 31 + request.C().hashCode()) * 31 + request.s().hashCode()) * 31 + request.D().hashCode()) * 31 + request.K().hashCode()) * 31 + request.J().hashCode()) * 31 + request.H().hashCode()) * 31 + request.E().hashCode();
            } else {
                // Null maps to 0 rather than throwing.
                hash = (obj != null) ? obj.hashCode() : 0;
            }

            return hash;
        }

    };

    public static final pa2 getRequestEquivalence() {
        return requestEquivalence;
    }
}
