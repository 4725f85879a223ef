/*
 * Storage contract for ingredient content. Every operation is scoped by a Store and a Compartment,
 * and bulk writes also take a CompartmentSet.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface Repository {
    /**
     * Interface fields are implicitly static and final, so DEFAULT is the single RepositoryHolder
     * instance.
     */
    public static final RepositoryHolder DEFAULT = RepositoryHolder.INSTANCE;

    final static class RepositoryHolder {
        public final static RepositoryHolder INSTANCE = new RepositoryHolder();
        /**
         * Built once during RepositoryHolder's static initialisation from ListDefaults.initial(),
         * and getCache returns this same object on every call.
         */
        public final static RepositoryCache DEFAULT_CACHE = new RepositoryCache(ListDefaults.initial());

        public final RepositoryCache getCache() {
            return DEFAULT_CACHE;
        }
    }

    void insert(Store store, CompartmentSet compartmentSet, Collection content, Compartment compartment);

    List query(Store store, Compartment compartment);

    Ingredient upsert(Store store, Ingredient ingredient, Compartment compartment);

    List queryAll(Store store, Compartment compartment);

    void update(Store store, CompartmentSet compartmentSet, Collection ingredients, Compartment compartment);

    List fetch(Store store, Compartment compartment);

    void delete(Store store, List rootKeys, Compartment compartment);

    void replace(Store store, CompartmentSet compartmentSet, List content, Compartment compartment);
}
