/*
 * A layer a customization can draw over the home screen; this build's home overlay adds nothing.
 */
package unnamed

interface Overlay

class HomeScreenOverlay : Overlay
