/*
 * Event that EventSource hands to its listener; the fragment uses no member of it.
 */
package unnamed;

public interface Event {
}
