/*
 * Checks how the app starts: which screen the launcher chooses, what enrollment stores, and which
 * fragment each bottom-bar tab shows. The launcher decides only from state set here: the
 * enrollment preference and the device owner's lock task packages. Each step therefore adds one
 * piece of state and calls opened again. Enrollment runs against the StandIn backend, and the
 * refused case calls enrollDevice from a bare coroutine to read its Result.
 */
package com.obvelia.app

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.devicepolicy.ProviderFactory
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.obvelia.app.TestSupport.prefs
import com.obvelia.app.TestSupport.views
import com.obvelia.app.TestSupport.waitUntil
import com.obvelia.app.fragments.AppsFragment
import com.obvelia.app.fragments.CalendarFragment
import com.obvelia.app.fragments.HomeLockedFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIn

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private fun opened(): String? {
        // Each call builds a new launcher, so it decides from the state as it is now.
        val launcher = Robolectric.buildActivity(AppLauncherActivity::class.java).setup().get()
        // The launcher must finish itself after choosing a screen.
        assertTrue(launcher.isFinishing)
        return shadowOf(launcher).nextStartedActivity.component?.shortClassName
    }

    @Test
    fun launcherOpensEnrollmentThenHomeThenLockScreenInKioskMode() {
        // With no enrollment code yet, the launcher opens the enrollment screen.
        assertEquals(".AppBaseController", opened())
        prefs.edit().putString("enrolamiento", "ENR-1001").commit()
        assertEquals(".HomeView", opened())
        val admin = ComponentName(TestSupport.context, OEMDeviceAdminReceiver::class.java)
        val dpm = TestSupport.context.getSystemService(DevicePolicyManager::class.java)
        shadowOf(dpm).setDeviceOwner(admin)
        // With a device owner set and this package allowed in lock task mode, the launcher chooses
        // the lock screen over home.
        dpm.setLockTaskPackages(admin, arrayOf(TestSupport.context.packageName))
        assertEquals(".LockScreen", opened())
    }

    @Test
    fun enrollmentKeepsTheSignedInUidAndTheBackendsCodeThenOpensHome() {
        StandIn.start()
        val controller = Robolectric.buildActivity(AppBaseController::class.java).setup().get()
        views(controller.window.decorView, Button::class.java).single().performClick()
        // peek leaves the intent queued for the assertion below.
        waitUntil { shadowOf(controller).peekNextStartedActivity() != null }
        // The stored fbUuid must be the uid of the user signed in during enrollment.
        assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, prefs.getString("fbUuid", null))
        assertTrue(prefs.getString("enrolamiento", null)!!.matches(Regex("ENR-\\d+")))
        assertEquals(HomeView::class.java.name, shadowOf(controller).nextStartedActivity.component?.className)
    }

    @Test
    fun refusedRegistrationStoresNothingAndTellsTheUser() {
        StandIn.start()
        val controller = Robolectric.buildActivity(AppBaseController::class.java).setup().get()
        var outcome: Any? = null
        ProviderFactory(11).invoke()
        // No one signed in: the request carries no uuid and the backend refuses it.
        suspend { controller.enrollDevice(null) }.startCoroutine(Continuation(EmptyCoroutineContext) { outcome = it })
        waitUntil { outcome != null }
        assertTrue((outcome as Result<*>).isFailure)
        // A refused registration leaves no enrollment code and opens no screen.
        assertNull(prefs.getString("enrolamiento", null))
        assertNull(shadowOf(controller).nextStartedActivity)
    }

    private fun shown(activity: AppCompatActivity) = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    @Test
    fun bottomNavigationShowsTheChosenTab() {
        val home = Robolectric.buildActivity(HomeView::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.ic_calendar
        waitUntil { shown(home) is CalendarFragment }
        // The tab shows the very instance that HomeView's calendarFragment holds, not a new one.
        assertTrue(shown(home) === home.calendarFragment.value)

        val locked = Robolectric.buildActivity(LockScreen::class.java).setup().get()
        // The lock screen opens on HomeLockedFragment but still lets the user reach the apps tab.
        assertTrue(shown(locked) is HomeLockedFragment)
        locked.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.ic_apps
        waitUntil { shown(locked) is AppsFragment }
    }
}
