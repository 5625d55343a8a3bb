package le;

/**
 * The context key of a job.
 */
public final class b0_2 {
    public static final b0_2 b = new b0_2();

    private b0_2() {}
}
