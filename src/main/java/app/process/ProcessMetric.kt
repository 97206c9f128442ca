package app.process

/**
 * One engine process at nowMs (elapsedRealtime): its CPU time in clock ticks (jiffies) and its
 * memory as the natives gave it.
 */
class ProcessMetric(val key: String, val jiffies: Long, val statm: Int, val nowMs: Long)
