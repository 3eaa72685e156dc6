/*
 * Returns the context's top-level external files directory, or null when it is unavailable.
 */
package unified.vpn.sdk

import android.content.Context
import java.io.File

fun Context.externalFilesDir(): File? {
    return getExternalFilesDir(null)
}
