/*
 * Puts everything done to a message of one type behind Object parameters, so callers can create,
 * parse, serialize, merge, freeze and compare messages without knowing their class.
 */
package unnamed;

public interface ObjectSchema {
    Object createInstance();

    boolean isInitialized(Object msg);

    int computeHash(Object msg);

    int getSerializedSize(Object msg);

    void writeTo(Object msg, ProtoWriter w);

    void mergeFrom(Object msg, Object origin);

    void makeImmutable(Object msg);

    void parseFrom(Object target, byte[] data, int start, int length, RegistryLookup extensions);

    boolean isEqual(Object src, Object dst);
}
