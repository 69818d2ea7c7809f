/*
 * Every answer here comes from the two isEmpty overloads: null and an empty collection or map both
 * count as empty, and each other method either negates one of them or passes straight through to
 * it.
 */
package cn.valririo.www.util;

import java.util.Collection;
import java.util.Map;

/** Null-safe emptiness checks for collections and maps. */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    /**
     * Gives exactly what isEmpty(Collection) gives, so a null argument yields true instead of
     * throwing.
     */
    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean hasItems(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean notEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isPresent(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
