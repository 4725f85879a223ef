/*
 * Extends an ICU number-formatter chain with a call counter that switches to a prebuilt formatter
 * after a set number of uses. Each format call wraps its input, and resolve either uses the cached
 * formatter or formats directly from the macros returned by c().
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public class CachingNumberFormatter extends com.ibm.icu.number.e {

    // call counter; COUNTER_UPDATER looks this field up by its name
    public volatile long e;
    public volatile com.ibm.icu.number.d cachedFormatter;

    public static final AtomicLongFieldUpdater COUNTER_UPDATER = AtomicLongFieldUpdater.newUpdater(CachingNumberFormatter.class, "e");


    public CachingNumberFormatter(com.ibm.icu.number.e parent, int key, Object value) {
        super(parent, key, value);

    }

    /**
     * Each new setting creates a link whose parent is this formatter, so derived formatters keep
     * the caching behaviour with a counter of their own.
     */
    @Override
    public CachingNumberFormatter a(int key, Object value) {
        return new CachingNumberFormatter(this, key, value);
    }

    public fm2 format(double value) {
        return this.formatWith(new com.ibm.icu.impl.number.g(value));
    }

    public final fm2 formatWith(com.ibm.icu.impl.number.e fq) {
        com.ibm.icu.impl.c parser = new com.ibm.icu.impl.c();
        we4 data = this.resolve(fq, parser);
        return new fm2(parser, fq, data.I, data.F);
    }

    public fm2 format(Number value) {
        return this.formatWith(new com.ibm.icu.impl.number.g(value));
    }

    public we4 resolve(com.ibm.icu.impl.number.e input, com.ibm.icu.impl.c parser) {

        if(updateCache()) {
            return cachedFormatter.a(input, parser);
        } else {
            return com.ibm.icu.number.d.b(c(), input, parser);
        }

    }

    /**
     *
     * @return if cached number formatter can be used
     */
    public final boolean updateCache() {

        m44 macros = c();

        // The count is compared with macros.L for equality, so the formatter is built only once.
        // With L = 3, calls 1 and 2 take the direct path, call 3 builds and uses the cache, and
        // later calls reuse it. If L is zero or negative, no cache is ever built.
        long count = COUNTER_UPDATER.incrementAndGet(this);

        if(count == macros.L) {
            this.cachedFormatter = new com.ibm.icu.number.d(macros);
            return true;
        }

        return cachedFormatter != null;

    }
}
