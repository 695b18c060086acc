/*
 * Renders each screen fragment against the StandIn backend and checks what a user sees. show hosts
 * fragments one at a time in a bare FragmentActivity. shows then polls the visible text tree until
 * every expected string appears, because the screens load their data on other threads. The
 * enrollment code in the app's preferences decides which backend records a screen gets. The locked
 * screen's unlock code is recomputed here from the shadow IMEI and the clock, and the marketplace
 * test swaps in SucceedingSession so installs complete without a real installer.
 */
package com.obvelia.app

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.net.Uri
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.list.AppListAdapter
import app.ui.list.AppViewHolder
import com.obvelia.app.TestSupport.context
import com.obvelia.app.TestSupport.enrolled
import com.obvelia.app.TestSupport.sendInstallerStatus
import com.obvelia.app.TestSupport.texts
import com.obvelia.app.TestSupport.views
import com.obvelia.app.TestSupport.waitUntil
import com.obvelia.app.fragments.AppsFragment
import com.obvelia.app.fragments.CalendarFragment
import com.obvelia.app.fragments.HomeFragment
import com.obvelia.app.fragments.HomeLockedFragment
import com.obvelia.app.fragments.NotificationsFragment
import com.obvelia.app.fragments.PaymentsFragment
import config.AppConfigHelper
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private fun show(fragment: Fragment): FragmentActivity {
        // Each call builds a new activity, so screens from earlier calls in the same test never
        // share a view tree.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment before returning, so its views exist for the first
        // check.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    private fun FragmentActivity.shows(vararg expected: String) {
        // All visible texts are joined with newlines and each expected string is matched as a
        // substring, so an expected string may be part of a longer text.
        waitUntil { texts(window.decorView).joinToString("\n").let { all -> expected.all { it in all } } }
    }

    @Test
    fun homeShowsTheCreditAndItsQuestions() {
        enrolled()
        val activity = show(HomeFragment())
        // A dollar sign followed by a digit is not a Kotlin template, so "$3333.34" is matched
        // literally.
        activity.shows("CR-2027-0001", "Vantel V8 Pro", "Saldo: $3333.34", "Avance: 28%", "2027-04-16 10:00")
        val list = views(activity.window.decorView, ExpandableListView::class.java).single()
        // The adapter is set only once the data arrives, so it is null until then.
        waitUntil { list.expandableListAdapter != null }
        val faqs = list.expandableListAdapter
        // The groups are the questions, in the order the adapter returns them.
        assertEquals(listOf("¿Cómo realizo mi pago?", "¿Qué pasa si no pago a tiempo?"), (0 until faqs.groupCount).map { faqs.getGroup(it) })
        assertTrue((faqs.getChild(1, 0) as String).isNotEmpty())
    }

    @Test
    fun scheduleAndPaymentsListTheirRecordsAndErrorsShowAMessage() {
        enrolled()
        show(CalendarFragment()).shows("2027-02-15", "2027-03-15", "2027-04-15")
        val payments = show(PaymentsFragment())
        payments.shows("Enganche", "$600.00", "Pagos realizados")
        // The payments screen has exactly one button, and that button opens PaymentInfo.
        views(payments.window.decorView, Button::class.java).single().performClick()
        assertEquals(PaymentInfo::class.java.name, shadowOf(payments).nextStartedActivity.component?.className)
        // The backend does not know this code, so the screen must show the HTTP status in its
        // error text in place of records.
        enrolled("ENR-9999")
        show(CalendarFragment()).shows("No se pudo cargar la información: HTTP 404")
    }

    @Test
    fun notificationsShowTitlesDatesAndMessages() {
        enrolled()
        val activity = show(NotificationsFragment())
        activity.shows("Notificaciones")
        val view = views(activity.window.decorView, ExpandableListView::class.java).single()
        waitUntil { view.expandableListAdapter != null }
        val list = view.expandableListAdapter
        assertEquals(listOf("Pago recibido", "Recordatorio de pago"), (0 until list.groupCount).map { list.getGroup(it) })
        // The date is expected as the last text of a group row, beginning with "20" as a year such
        // as 2027 does.
        assertTrue(texts(list.getGroupView(0, false, null, null)).last().startsWith("20"))
        assertTrue((list.getChild(1, 0) as String).isNotEmpty())
    }

    @Test
    fun lockedHomeChecksTheUnlockCodeOfThisPhone() {
        enrolled()
        val imei = "356938035643809"
        // The locked screen reads slot 0's IMEI to compute the code it expects.
        shadowOf(context.getSystemService(android.telephony.TelephonyManager::class.java)).setImei(0, imei)
        val activity = show(HomeLockedFragment())
        activity.shows("bloqueado", "CR-2027-0001")
        val code = views(activity.window.decorView, EditText::class.java).single()
        val unlock = views(activity.window.decorView, Button::class.java).single()
        // With the field empty, a click asks for the code instead of rejecting it.
        unlock.performClick()
        activity.shows("Ingrese el código")
        // Picks a code that is certain to be wrong: "00000", unless that happens to be the right
        // one, in which case "00001".
        code.setText("00000".takeIf { it != expectedCode(imei) } ?: "00001")
        unlock.performClick()
        activity.shows("Código incorrecto")
        code.setText(expectedCode(imei))
        unlock.performClick()
        // The right code opens HomeView and finishes the locked screen.
        assertEquals(HomeView::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    /** The code an operator gives for this phone: last two bytes of SHA-1(IMEI + 5-minute window), mod 100000. */
    private fun expectedCode(imei: String): String {
        // The window number is the time in whole five-minute steps. At 1,800,000,123,456 ms it is
        // 6,000,000, so the hashed text is the IMEI followed by "6000000". padStart only matters
        // for IMEIs shorter than ten characters.
        val hash = MessageDigest.getInstance("SHA-1").digest((imei.padStart(10, '0') + System.currentTimeMillis() / 300_000).toByteArray())
        // The last two bytes form an unsigned 16-bit value, high byte first: bytes 0x12 and 0x34
        // give 4660, printed as "04660".
        return "%05d".format((((hash[hash.size - 2].toInt() and 0xFF) shl 8) or (hash.last().toInt() and 0xFF)) % 100000)
    }

    @Test
    fun paymentInfoDialsTheConfiguredPhone() {
        enrolled()
        // Fetches and stores the configuration for ENR-1001, which holds the phone number the
        // screen dials.
        runBlocking { AppConfigHelper(context).fetchConfig("ENR-1001") }
        assertEquals(Uri.parse("tel:5512345678"), dialed())
        // An empty configuration list leaves no number, and the screen still dials, with an empty
        // tel: URI.
        TestSupport.prefs.edit().putString("configuracion", "[]").commit()
        assertEquals(Uri.parse("tel:"), dialed())
    }

    private fun dialed(): Uri? {
        // Each call builds the activity fresh, so it sees the preferences as they stand at that
        // moment.
        val info = Robolectric.buildActivity(PaymentInfo::class.java).setup().get()
        views(info.window.decorView, Button::class.java).single().performClick()
        // Asserts the dial action along the way and returns only the URI.
        return shadowOf(info).nextStartedActivity.also { assertEquals(Intent.ACTION_DIAL, it.action) }.data
    }

    @Test
    @Config(shadows = [SucceedingSession::class])
    fun marketplaceInstallsUninstallsAndFilters() {
        enrolled()
        // Clima is installed beforehand, which gives the two rows the states false, true.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "org.example.clima" })
        val activity = show(AppsFragment())
        val list = views(activity.window.decorView, RecyclerView::class.java).single()
        waitUntil { (list.adapter?.itemCount ?: 0) == 2 }
        // The test keeps these item objects and reads their flags later, so it relies on the
        // adapter updating the same objects.
        val states = (list.adapter as AppListAdapter).items
        assertEquals(listOf(false, true), states.map { it.isInstalled })

        // The APK comes from the backend and goes to the package installer, whose answer sets the state.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Checked right after the click, before the looper runs, so the row must be marked as
        // installing at once.
        assertTrue(states[0].isInstalling)
        waitUntil { !states[0].isInstalling }
        assertTrue(states[0].isInstalled)

        // An uninstall the installer refuses leaves the app installed.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val installer = shadowOf(context.packageManager.packageInstaller)
        // The uninstall request may reach the installer later, so poll until its receiver is
        // recorded.
        waitUntil { installer.getLastUninstalledStatusReceiver("org.example.notas") != null }
        sendInstallerStatus(installer.getLastUninstalledStatusReceiver("org.example.notas"), PackageInstaller.STATUS_FAILURE)
        waitUntil { !states[0].isInstalling }
        assertTrue(states[0].isInstalled)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { installer.getLastUninstalledStatusReceiver("org.example.clima") != null }
        sendInstallerStatus(installer.getLastUninstalledStatusReceiver("org.example.clima"), PackageInstaller.STATUS_SUCCESS)
        waitUntil { !states[1].isInstalling }
        assertFalse(states[1].isInstalled)

        // "CLI" keeps only Clima, so the match ignores case. The adapter's items are replaced by
        // the filter, so they are read again here.
        views(activity.window.decorView, AutoCompleteTextView::class.java).single().setText("CLI")
        assertEquals(listOf("Clima"), (list.adapter as AppListAdapter).items.map { it.app.nombre })
        // A row of the filtered list shows its own install.
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // SucceedingSession answers the install, and then the row's installed marker becomes
        // visible.
        waitUntil { (list.findViewHolderForAdapterPosition(0) as AppViewHolder).installedView.visibility == View.VISIBLE }
    }
}
