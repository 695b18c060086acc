/*
 * Walks the app from launch as a first-time user and prints each screen's visible text instead of
 * asserting on it. The launcher's started intent opens the enrollment screen, and its first button
 * enrolls against the StandIn backend. The intent that enrollment starts then opens HomeView,
 * whose bottom bar is stepped through every tab.
 */
package com.obvelia.app

import android.widget.Button
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvelia.app.TestSupport.texts
import com.obvelia.app.TestSupport.views
import com.obvelia.app.TestSupport.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIn

/** Not a test: starts the app as a new user would and prints what it shows (mvn test -Dtest=StartRun). */
@RunWith(RobolectricTestRunner::class)
class StartRun {
    @Test
    fun run() {
        StandIn.start()
        val launcher = Robolectric.buildActivity(AppLauncherActivity::class.java).setup().get()
        // Uses the intent the launcher started, so the screen gets the same extras.
        val enrollment = Robolectric.buildActivity(AppBaseController::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        println("== AppLauncherActivity opened ${enrollment.javaClass.simpleName}\n${texts(enrollment)}")
        views(enrollment.window.decorView, Button::class.java).first().performClick()
        // peek leaves the intent queued for HomeView below.
        waitUntil { shadowOf(enrollment).peekNextStartedActivity() != null }
        println("== enrolled as ${TestSupport.prefs.getString("enrolamiento", null)}")
        val home = Robolectric.buildActivity(HomeView::class.java, shadowOf(enrollment).nextStartedActivity).setup().get()
        val bar = home.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        for (item in listOf(R.id.ic_home, R.id.ic_payments, R.id.ic_calendar, R.id.ic_notifications, R.id.ic_apps)) {
            bar.selectedItemId = item
            // A fixed two-second wait per tab, since no single condition tells when a tab has
            // loaded.
            val end = System.currentTimeMillis() + 2000
            waitUntil { System.currentTimeMillis() > end }
            val fragment = home.supportFragmentManager.findFragmentById(R.id.fragment_container)
            println("== HomeView / ${fragment?.javaClass?.simpleName}\n${texts(home)}")
        }
    }
}
