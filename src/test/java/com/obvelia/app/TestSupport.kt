/*
 * Helpers the Robolectric tests share for reaching the application, its preferences and its view
 * trees. They also poll the main looper until work on other threads shows its effect.
 */
package com.obvelia.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInstaller
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIn

/** Shared by the tests: the backend stand-in, the app's preferences and waiting on the main looper. */
object TestSupport {
    /**
     * A getter, so each test reads its own application instance.
     */
    val context: Context get() = RuntimeEnvironment.getApplication()

    val prefs get() = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE)

    /** Answers an install or uninstall with [status], as the package installer does. */
    fun sendInstallerStatus(sender: IntentSender, status: Int, extra: Intent = Intent()) =
        sender.sendIntent(context, 0, extra.putExtra(PackageInstaller.EXTRA_STATUS, status), null, null)

    /** Starts the backend stand-in and stores [code] as this phone's enrollment code. */
    fun enrolled(code: String = "ENR-1001") {
        StandIn.start()
        // commit writes synchronously, so screens started next can read the code.
        prefs.edit().putString("enrolamiento", code).commit()
    }

    /** Runs the main looper until [done] holds, for calls answered on other threads. */
    fun waitUntil(done: () -> Boolean) {
        // After fifteen seconds, check fails the test.
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            // Posted main-thread work runs before each check, so callbacks from other threads take
            // effect.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            // Sleeping between checks lets background threads make progress.
            Thread.sleep(50)
        }
    }

    /** The texts of the shown text views under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        // Anything not VISIBLE is skipped together with its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        // Buttons and edit fields are TextViews too, so their labels and typed text count.
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The views of [type] under [view], in layout order. */
    fun <T : View> views(view: View, type: Class<T>): List<T> =
        (if (type.isInstance(view)) listOf(type.cast(view)) else emptyList()) +
            if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it), type) } else emptyList()

    fun texts(activity: Activity): String = texts(activity.window.decorView).joinToString("\n")
}
