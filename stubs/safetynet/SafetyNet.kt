// Stand-in for the platform services' availability check: asks the package manager whether the services package is installed.
package safetynet

import android.content.Context
import android.content.pm.PackageManager

object SafetyNetKeys {
    const val servicesPackage = "com.google.android.gms"
    const val minApkVersion = 12451000
}

class SafetyNetClient {
    /** 0 available, 1 missing, 2 out of date, 3 disabled. */
    fun isServiceAvailable(context: Context, minApkVersion: Int): Int = try {
        val info = context.packageManager.getPackageInfo(SafetyNetKeys.servicesPackage, 0)
        when {
            info.applicationInfo?.enabled == false -> 3
            info.longVersionCode < minApkVersion -> 2
            else -> 0
        }
    } catch (e: PackageManager.NameNotFoundException) {
        1
    }
}
