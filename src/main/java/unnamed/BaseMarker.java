/*
 * Marker interface that Marker and TypedDescriptor extend.
 */
package unnamed;

public interface BaseMarker {
}
