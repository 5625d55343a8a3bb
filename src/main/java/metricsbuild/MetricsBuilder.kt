/*
 * Gathers per-source drop counts in insertion order and wraps them with a time window into a
 * report; re-adding a source replaces it.
 */
package metricsbuild

import metrics.MetricsReport

class MetricsBuilder(expectedSources: Int) {
  private val dropped = LinkedHashMap<String, Map<Int, Long>>(expectedSources)

  fun addSource(source: String, counts: Map<Int, Long>) {
    dropped[source] = counts
  }

  fun build(windowStartMs: Long, windowEndMs: Long) = MetricsReport(windowStartMs, windowEndMs, dropped)
}
