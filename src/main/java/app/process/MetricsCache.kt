package app.process

/** The latest snapshot of each engine process, by "type:id"; writers lock on this cache. */
class MetricsCache {
  val snapshots = HashMap<String, ProcessMetric>()
}
