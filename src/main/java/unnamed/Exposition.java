/*
 * One capture of the calibration exposure loop.
 */
package unnamed;

public final class Exposition {
}
