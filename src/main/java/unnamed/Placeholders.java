/*
 * Provides shared constants: an empty Placeholders implementation and the single Instance object.
 */
package unnamed;

public interface Placeholders {

    final class Instance {
        public static final Instance INSTANCE = new Instance();
    }

    Placeholders EMPTY = new Placeholders() {};

    Instance HOLDER = Instance.INSTANCE;

}
