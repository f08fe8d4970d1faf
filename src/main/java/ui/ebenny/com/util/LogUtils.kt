/*
 * Writes debug-level log messages under the caller's tag.
 */
package ui.ebenny.com.util

import android.util.Log

object LogUtils {
    fun s(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
