/*
 * Returns every value of a Guava Multimap, one per key-value pair.
 */
package unnamed;

import java.util.Collection;

public final class MapUtils<K, V> {

    public static Collection values(com.google.common.collect.Multimap value) {
        return value.values();
    }

}
