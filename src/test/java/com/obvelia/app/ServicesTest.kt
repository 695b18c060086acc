/*
 * Runs the app's background services under Robolectric and checks their effects on alarms,
 * preferences and the package installer. UpdateCheckService is started directly. Kiosk and
 * reminder work is reached by firing the scheduled alarm through fire, which starts the named
 * service with the alarm's own intent. Times are compared through DeviceAdminHelper's own date
 * parsing with a one-second tolerance. Downloads are compared by SHA-256 against bytes fetched
 * straight from the StandIn backend.
 */
package com.obvelia.app

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.telephony.SubscriptionManager
import app.devicepolicy.DeviceAdminHelper
import com.obvelia.app.TestSupport.context
import com.obvelia.app.TestSupport.prefs
import com.obvelia.app.TestSupport.waitUntil
import com.obvelia.app.services.AlertRemainderModeService
import com.obvelia.app.services.KioskModeService
import com.obvelia.app.services.UpdateCheckService
import java.io.File
import java.net.URL
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java))
    private val sessions get() = context.packageManager.packageInstaller.allSessions
    /**
     * The !! fails the test at once if the date text cannot be parsed.
     */
    private fun at(date: String) = DeviceAdminHelper.parseDateToMillis(date)!!
    /**
     * Passes when the two times differ by less than 1000 ms either way; the failure message shows
     * both.
     */
    private fun near(expected: Long, actual: Long) = assertTrue("$expected vs $actual", Math.abs(expected - actual) < 1000)

    /**
     * onStartCommand runs with flags 0 and start id 1, as on a first start.
     */
    private fun updateService(): UpdateCheckService =
        Robolectric.buildService(UpdateCheckService::class.java, Intent(context, UpdateCheckService::class.java)).create().startCommand(0, 1).get()

    /** Fires the only scheduled alarm and starts the service it names with its intent. */
    private fun <T : android.app.Service> fire(type: Class<T>): T {
        // single() requires exactly one alarm. Firing it sends its PendingIntent, which records a
        // started service.
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        val intent = shadowOf(context as android.app.Application).nextStartedService
        assertEquals(type.name, intent.component!!.className)
        // The service is built with the recorded intent, so it sees the same extras the alarm
        // carried.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get()
    }

    @Test
    fun updateCheckSchedulesTheCreditsAlarmsKeepsTheSimsAndUpdates() {
        TestSupport.enrolled("ENR-1001")
        shadowOf(context as android.app.Application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // One active SIM in slot 0; the permission granted above lets the service read it.
        shadowOf(context.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("Movilnet").setMcc("334").setMnc("020").buildSubscriptionInfo())
        updateService()
        val apk = File(context.cacheDir, "emm.apk")
        // Waits for all three effects: the external apps preference, at least one alarm, and an
        // open install session for the update.
        waitUntil { prefs.contains("appsexternas") && alarms.scheduledAlarms.isNotEmpty() && sessions.isNotEmpty() }
        near(at("2027-04-16 10:00"), alarms.scheduledAlarms.first { it.operation.intentTo(KioskModeService::class.java) }.triggerAtTime)
        val reminder = alarms.scheduledAlarms.filter { it.operation.intentTo(AlertRemainderModeService::class.java) }
        // A reminder alarm is expected only while its date is still ahead. Before that moment both
        // sides are true, and after it both are false.
        assertEquals(at("2027-04-13 10:00") > System.currentTimeMillis(), reminder.size == 1)
        // The stored SIM JSON must have the carrier name followed directly by the MCC.
        assertTrue(prefs.getString("sims", "")!!.contains("\"carrierName\":\"Movilnet\",\"simMcc\":\"334\""))
        // Compares digests instead of raw arrays, so a mismatch prints two short hex strings.
        assertEquals(hex(served()), hex(apk.readBytes()))
    }

    /**
     * Throws if the alarm has no PendingIntent; otherwise compares the target service class.
     */
    private fun android.app.PendingIntent?.intentTo(type: Class<*>) = shadowOf(this!!).savedIntent.component!!.className == type.name
    private fun served() = URL("https://api.provider.example/v1/emm/update/ENR-1001").readBytes()
    /**
     * Two lowercase hex digits per byte; the byte -1 becomes "ff".
     */
    private fun hex(b: ByteArray) = MessageDigest.getInstance("SHA-256").digest(b).joinToString("") { "%02x".format(it) }

    @Test
    fun noUpdateWhenTheChecksumIsTheSame() {
        TestSupport.enrolled("ENR-1001")
        // the installed APK (LoadedApk's app dir, res.ap_ under Robolectric) made the served one
        val own = File(context.filesDir, "own.apk").apply { writeBytes(served()) }
        // Points the loaded package at own.apk, so the checksum the service takes of its own APK
        // equals the served one.
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>((context as android.app.Application).baseContext, "mPackageInfo"), "mAppDir", own.path)
        val service = updateService()
        // The service stops itself once it has found there is nothing to update.
        waitUntil { shadowOf(service).isStoppedBySelf }
        val end = System.currentTimeMillis() + 1000
        // Keeps idling the looper for a full second, so a download that started late would still
        // be caught below.
        waitUntil { System.currentTimeMillis() > end } // time for a download that must not start
        // The alarms are still scheduled even though no update happens.
        assertTrue(alarms.scheduledAlarms.isNotEmpty())
        assertFalse(File(context.cacheDir, "emm.apk").exists())
        assertTrue(sessions.isEmpty())
    }

    @Test
    fun kioskAlarmLocksThePhone() {
        val dpm = context.getSystemService(DevicePolicyManager::class.java)
        // Permitting lock task needs the app to be device owner.
        shadowOf(dpm).setDeviceOwner(ComponentName(context, OEMDeviceAdminReceiver::class.java))
        DeviceAdminHelper.scheduleKioskAlarm(context, "2027-04-16 10:00")
        near(at("2027-04-16 10:00"), alarms.scheduledAlarms.single().triggerAtTime)
        val service = fire(KioskModeService::class.java)
        // The foreground notification's text must name the date the phone was locked for.
        assertTrue(shadowOf(service).lastForegroundNotification.extras.getString("android.text")!!.contains("2027-04-16 10:00"))
        assertTrue(dpm.isLockTaskPermitted(context.packageName))
        assertEquals(LockScreen::class.java.name, shadowOf(context as android.app.Application).nextStartedActivity.component!!.className)
    }

    @Test
    fun reminderAlarmNotifiesAndAPastOneIsNotScheduled() {
        val service = Robolectric.setupService(UpdateCheckService::class.java)
        // A date in the past schedules nothing.
        DeviceAdminHelper.scheduleReminderAlarm(service, "2020-01-01 09:00")
        assertTrue(alarms.scheduledAlarms.isEmpty())
        // One day ahead, formatted by the helper itself, so the parse below reads the same text
        // back.
        val date = DeviceAdminHelper.formatTime(System.currentTimeMillis() + 86_400_000)
        DeviceAdminHelper.scheduleReminderAlarm(service, date)
        near(at(date), alarms.scheduledAlarms.single().triggerAtTime)
        fire(AlertRemainderModeService::class.java)
        // Exactly one notification is shown, and its text carries the reminder date.
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertTrue(shown.extras.getString("android.text")!!.contains(date))
    }
}
