/*
 * Marker interface that Placeholder2 implements.
 */
package unnamed;

public interface Marker2 {
}
