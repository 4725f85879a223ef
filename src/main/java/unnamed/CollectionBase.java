/*
 * Abstract base joining Collection with Indexed, adding no members.
 */
package unnamed;

import java.util.Collection;

public abstract class CollectionBase implements Collection, Indexed {
}
