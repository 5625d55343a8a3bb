package le;

/**
 * The context key of a job.
 */
public final class JobKey {
    public static final JobKey b = new JobKey();

    private JobKey() {}
}
