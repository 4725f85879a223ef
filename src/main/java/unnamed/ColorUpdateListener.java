/*
 * Subtype of ColorListener that adds no methods of its own.
 */
package unnamed;

public interface ColorUpdateListener extends ColorListener {}
