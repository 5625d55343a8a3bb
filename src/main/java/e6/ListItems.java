/*
 * List helpers: the last element, or the first element with a fallback for an empty list.
 */
package e6;

import java.util.List;

public final class ListItems {
    private ListItems() {}

    public static Object last(List<?> list) {
        // An empty list asks for index -1, so get throws.
        return list.get(list.size() - 1);
    }

    public static Object firstOrDefault(List<?> list, Object defaultValue) {
        return list.isEmpty() ? defaultValue : list.get(0);
    }
}
