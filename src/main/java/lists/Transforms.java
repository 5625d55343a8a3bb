/*
 * Applies a mapper to each element of a list and returns a new list of the results in the same
 * order.
 */
package lists;

import java.util.ArrayList;
import java.util.List;

public final class Transforms {
    public static List<Object> map(transform.Mapper mapper, List<?> list) {
        List<Object> result = new ArrayList<>(list.size());
        for (Object item : list) {
            result.add(mapper.apply(item));
        }
        return result;
    }
}
