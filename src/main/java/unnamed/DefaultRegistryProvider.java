/*
 * The RegistryProvider that DefaultProvider creates once.
 */
package unnamed;

public class DefaultRegistryProvider implements RegistryProvider {
}
