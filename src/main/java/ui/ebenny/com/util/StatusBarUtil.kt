package ui.ebenny.com.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.WindowManager

/**
 * Status bar styling (Android 5.0 and later; does nothing before).
 */
object StatusBarUtil {
    /** androidSystem's answer when the system can switch the status bar text to dark (Android 6.0+). */
    const val ANDROID_M = 3

    /** Transparent status bar with the content drawn under it. */
    fun transparencyBar(activity: Activity) {
        // statusBarColor exists only from Lollipop on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val window = activity.window
        // The translucent flag would override statusBarColor, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // LAYOUT_FULLSCREEN draws the content under the status bar. LAYOUT_STABLE keeps the insets
        // steady as the bars change.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /** colorId is a colour resource id. */
    fun setStatusBarColor(activity: Activity, colorId: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val window = activity.window
        // Without this flag the window does not paint the status bar colour itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(activity, colorId)
    }

    /** ANDROID_M when the status bar text colour can be changed, else 0. */
    fun androidSystem(activity: Activity): Int {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ANDROID_M else 0
    }

    /** Dark status bar text, for light backgrounds. */
    fun statusBarLightMode(activity: Activity, type: Int) {
        if (type != ANDROID_M) return
        val decor = activity.window.decorView
        // OR keeps the other visibility flags as they are.
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** Light status bar text, for dark backgrounds. */
    fun statusBarDarkMode(activity: Activity, type: Int) {
        if (type != ANDROID_M) return
        val decor = activity.window.decorView
        // Clears only the light-status flag and leaves the rest.
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
