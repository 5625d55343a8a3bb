package e6;

import java.util.List;

public final class ListItems {
    private ListItems() {}

    public static Object h(List<?> list) {
        return list.get(list.size() - 1);
    }

    public static Object g(List<?> list, Object defaultValue) {
        return list.isEmpty() ? defaultValue : list.get(0);
    }
}
