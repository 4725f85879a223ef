/*
 * Declares no members and only implements the Marker2 interface.
 */
package unnamed;

public final class Placeholder2 implements Marker2 {

}
