/*
 * Marker type of the extra null argument that picks the delegating constructors of the builders
 * in DaggerColorcatchComponent.
 */
package unnamed;

public final class AccessMarker {
    private AccessMarker() {
    }
}
