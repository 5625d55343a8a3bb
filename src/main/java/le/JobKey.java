package le;

/**
 * The context key of a job.
 */
public final class JobKey {
    public static final JobKey INSTANCE = new JobKey();

    private JobKey() {}
}
