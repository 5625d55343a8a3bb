package metrics

/** The events dropped in a time window, by log source and then by reason. */
class MetricsReport(@JvmField val windowStartMs: Long, @JvmField val windowEndMs: Long, @JvmField val dropped: Map<String, Map<Int, Long>>)
