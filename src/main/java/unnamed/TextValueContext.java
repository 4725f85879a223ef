/*
 * Context handed with a TextValue's text; the fragment uses no member of it.
 */
package unnamed;

public interface TextValueContext {
}
