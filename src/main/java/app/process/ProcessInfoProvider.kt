/*
 * Holds state used when sampling processes: a metrics cache shared with other code, the clock tick
 * rate and the processor count.
 */
package app.process

import android.app.ActivityManager
import android.content.Context
import android.system.Os
import android.system.OsConstants

class ProcessInfoProvider(context: Context) {
  private val activityManager: ActivityManager =
      context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

  val metricsCache: MetricsCache = MetricsCache()
  /**
   * Falls back to 100 when sysconf throws, and any non-positive result becomes null.
   */
  private val clockTicks: Long? =
      (try {
            Os.sysconf(OsConstants._SC_CLK_TCK)
          } catch (e: Throwable) {
            100L
          })
          .takeIf { it > 0L }
  private var cpuCount: Int =
      Runtime.getRuntime().availableProcessors()
}
