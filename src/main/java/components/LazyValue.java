package components;

import java.util.function.Supplier;

/** Makes its value on the first get() and hands the same one out after. */
public final class LazyValue {
    private final Supplier<?> supplier;
    private volatile Object value;

    public LazyValue(Supplier<?> supplier) {
        this.supplier = supplier;
    }

    public Object get() {
        Object result = value;
        if (result == null) {
            synchronized (this) {
                result = value;
                if (result == null) {
                    result = supplier.get();
                    value = result;
                }
            }
        }
        return result;
    }
}
