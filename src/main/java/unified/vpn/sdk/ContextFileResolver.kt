/*
 * Resolves a relative path to a File under the directory that context.externalFilesDir() returns.
 */
package unified.vpn.sdk

import android.content.Context
import java.io.File

internal class ContextFileResolver(
    private val context: Context
                                  ) {

    fun resolveFile(path: String): File = File(context.externalFilesDir(), path)
}
