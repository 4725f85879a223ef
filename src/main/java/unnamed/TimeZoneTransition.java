/*
 * Holds an instant in milliseconds plus the ICU rules before and after it. All three fields are
 * final, set only by the constructor, and printed by toString.
 */
package unnamed;

import com.ibm.icu.util.TimeZoneRule;

// A change from one time zone rule to another at a given time.
public class TimeZoneTransition {
    public final TimeZoneRule fromRule;
    public final TimeZoneRule toRule;
    public final long timeMillis;

    /**
     * Argument order is time, then from, then to; the fields are also public.
     */
    public TimeZoneTransition(long timeMillis, TimeZoneRule from, TimeZoneRule to) {
        this.timeMillis = timeMillis;
        this.fromRule = from;
        this.toRule = to;
    }

    public long getTime() {
        return this.timeMillis;
    }

    public TimeZoneRule getToRule() {
        return this.toRule;
    }

    @Override
    public String toString() {
        // Each rule prints through its own toString, giving e.g. time=0, from={A}, to={B}; a null
        // rule prints as null.
        StringBuilder builder = new StringBuilder().append("time=").append(this.timeMillis).append(", from={").append(this.fromRule).append("}").append(", to={").append(this.toRule).append("}");
        return builder.toString();
    }
}
