/*
 * Provider type that DefaultProvider hands out; the fragment uses no member of it.
 */
package unnamed;

public interface RegistryProvider {
}
