package extractor;

/** An extractor that hands the work to the one it wraps. */
public class ContainerExtractor {
    private final Object underlying;

    public ContainerExtractor(Object underlying) {
        this.underlying = underlying;
    }

    public Object getUnderlying() {
        return underlying;
    }
}
