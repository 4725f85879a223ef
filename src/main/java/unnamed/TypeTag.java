/*
 * Tag interface extending Indexed, with a nested extension interface that also extends Indexed.
 */
package unnamed;

public interface TypeTag extends Indexed {
    public interface TypeTagExtension extends Indexed {
    }
}
