/*
 * Builds a fixed, read-only hash table from an LRUMap of TypeLookupKey to TypeHandler and answers
 * four kinds of lookup against it. The constructor sizes a power-of-two bucket array, then chains
 * every entry into the slot chosen by its key's hash masked with size minus one. Each finder
 * hashes its argument with the matching TypeLookupKey static hash, walks that slot's chain and
 * returns the first handler whose entry agrees on both the typed flag and the type or raw class,
 * or null when none does.
 */
package unnamed;

import faker.com.fasterxml.jackson.databind.JavaType;
import faker.com.fasterxml.jackson.databind.util.LRUMap;

import java.util.function.BiConsumer;

/**
 * Immutable hash lookup table with a fixed size, optimized for quick access.
 */
public final class KeyedLookupTable {
    public final int size;
    public final int mask;
    public final Entry[] buckets;

    public KeyedLookupTable(LRUMap map) {
        // sizeFor always returns a power of two, so mask has all low bits set and hash & mask is
        // always a valid index; 3 entries give size 8 and mask 7.
        size = sizeFor(map.size());
        mask = size - 1;
        Entry[] buckets = new Entry[size];
        map.contents(
                (BiConsumer<TypeLookupKey, TypeHandler>) (key, value) -> {
                    // The finders probe slots using TypeLookupKey's static hash functions, so
                    // key.hashCode must agree with them or a stored entry sits in a slot no finder
                    // looks at.
                    int slot = key.hashCode() & mask;
                    // Each new entry is pushed onto the front of its slot's chain, so among
                    // colliding keys the one visited last is checked first.
                    buckets[slot] = new Entry(buckets[slot], key, value);
                });
        this.buckets = buckets;
    }

    /**
     * Calculate preferred size for backing storage for given size; specifically, calculates smallest
     * power of two, at least 8, that is not below twice the input (up to 64 entries) or 1.25 times
     * the input (above 64 entries).
     *
     * @param contentCount Number of entries to store in this lookup table
     * @return Smallest acceptable backing array size
     */
    public static final int sizeFor(int contentCount) {
        // Worked numbers: 10 entries need 20, so size doubles 8, 16, 32; 100 entries need 100 + 25
        // = 125, giving 128; zero entries need 0 and keep the minimum of 8.
        int needed = (contentCount <= 64) ? (contentCount + contentCount) : (contentCount + (contentCount >> 2));
        int size = 8;
        while (size < needed) {
            size += size;
        }
        return size;
    }

    public static KeyedLookupTable of(LRUMap map) {
        return new KeyedLookupTable(map);
    }

    public TypeHandler findTyped(JavaType key) {
        int slot = TypeLookupKey.typedTypeHash(key) & mask;
        Entry bucket = buckets[slot];
        if (bucket == null) {
            return null;
        }
        // First, let's see if perfect match would work?
        if (bucket.matchesTyped(key)) {
            return bucket.value;
        }
        // Walks the rest of the chain; reaching null means no entry in this slot is a typed match
        // for the key.
        do {
            bucket = bucket.next;
            if (bucket == null) {
                return null;
            }
        } while (!bucket.matchesTyped(key));
        return bucket.value;
    }

    public TypeHandler findTypedByClass(Class<?> cls) {
        // The raw class is compared by identity, so a subclass of a stored class does not match.
        int slot = TypeLookupKey.typedClassHash(cls) & mask;
        Entry bucket = buckets[slot];
        if (bucket == null) {
            return null;
        }
        if (bucket.matchesTypedClass(cls)) {
            return bucket.value;
        }
        do {
            bucket = bucket.next;
            if (bucket == null) {
                return null;
            }
        } while (!bucket.matchesTypedClass(cls));
        return bucket.value;
    }

    public TypeHandler findUntyped(JavaType key) {
        // Same walk as findTyped, but only entries built from untyped keys qualify, so one
        // JavaType can hold a typed and an untyped handler side by side.
        int slot = TypeLookupKey.untypedTypeHash(key) & mask;
        Entry bucket = buckets[slot];
        if (bucket == null) {
            return null;
        }
        // First, let's see if perfect match would work?
        if (bucket.matchesUntyped(key)) {
            return bucket.value;
        }
        do {
            bucket = bucket.next;
            if (bucket == null) {
                return null;
            }
        } while (!bucket.matchesUntyped(key));
        return bucket.value;
    }

    public TypeHandler findUntypedByClass(Class<?> cls) {
        int slot = TypeLookupKey.untypedClassHash(cls) & mask;
        Entry bucket = buckets[slot];
        if (bucket == null) {
            return null;
        }
        if (bucket.matchesUntypedClass(cls)) {
            return bucket.value;
        }
        do {
            bucket = bucket.next;
            if (bucket == null) {
                return null;
            }
        } while (!bucket.matchesUntypedClass(cls));
        return bucket.value;
    }

    /**
     * Immutable chain link holding the handler plus the key split into its typed flag, raw class
     * and JavaType; each match test checks either the cheap flag or class identity before the
     * other condition.
     */
    public static final class Entry {
        public final Entry next;
        public final TypeHandler value;

        public final boolean typed;

        /**
         * Class-only part of key, kept separate so we can compare type cheaply.
         */
        public final Class<?> rawClass;

        public final JavaType key;

        public Entry(Entry next, TypeLookupKey key, TypeHandler value) {
            this.next = next;
            this.value = value;

            this.typed = key.isTyped();
            this.rawClass = key.getRawClass();
            this.key = key.getType();
        }

        public boolean matchesTyped(JavaType k) {
            return typed && k.equals(key);
        }

        public boolean matchesTypedClass(Class<?> cls) {
            return (rawClass == cls) && typed;
        }

        public boolean matchesUntyped(JavaType k) {
            return !typed && k.equals(key);
        }

        public boolean matchesUntypedClass(Class<?> cls) {
            return (rawClass == cls) && !typed;
        }
    }
}
