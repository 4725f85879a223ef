/*
 * Source of a value, asked again on each get (FileWrapperSupplier).
 */
package unnamed;

public interface Supplier {
    Object get();
}
