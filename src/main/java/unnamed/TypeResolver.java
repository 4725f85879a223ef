package unnamed;

/**
 * Looks up the KSerializer for a given classifier reference.
 */
public interface TypeResolver {
    KSerializer resolve(ClassifierRef classifier);
}
