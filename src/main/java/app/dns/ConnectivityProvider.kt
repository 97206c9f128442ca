/*
 * Fetches the ConnectivityManager once from the application context and exposes it as a plain Java
 * field.
 */
package app.dns

import android.content.Context
import android.net.ConnectivityManager

class ConnectivityProvider(context: Context) {
  @JvmField val connectivityManager: ConnectivityManager =
      (context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
}
