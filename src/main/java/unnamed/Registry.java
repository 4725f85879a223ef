/*
 * Registry whose DEFAULT instance DefaultProvider initialises with itself.
 */
package unnamed;

public class Registry {
    public static final Registry DEFAULT = new Registry();
}
