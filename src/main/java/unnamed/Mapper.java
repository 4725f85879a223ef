/*
 * Declares a function that maps a raw current value and a ClickAction to a result.
 */
package unnamed;

public interface Mapper {
    Object apply(Object rawCurrent, ClickAction scenario);
}
