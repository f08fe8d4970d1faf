package ui.ebenny.com.util

import android.content.Context

/**
 * Converts between dp/sp and pixels with the screen density, rounding to the nearest pixel.
 */
object DisplayUtil {
    fun dip2px(context: Context, dpValue: Float): Int {
        // Adding 0.5 before truncating rounds the result: 10dp at density 2.75 is 27.5 + 0.5,
        // which gives 28px.
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun px2dip(context: Context, pxValue: Int): Int {
        return (pxValue / context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun sp2px(context: Context, spValue: Float): Int {
        // scaledDensity includes the user's font-size setting.
        return (spValue * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
    }
}
