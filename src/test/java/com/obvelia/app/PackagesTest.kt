/*
 * Drives the two package providers against Robolectric's package manager, installer and device
 * policy shadows. Each test first sets up shadow state and then calls one provider method. It
 * reads the result back from the same shadows: an install session and its status receiver, the
 * suspended and hidden flags of a package, the installed app lists split by the system flag, or a
 * file digest. Install statuses are delivered with TestSupport.sendInstallerStatus, and the main
 * looper must be idled before their effects show.
 */
package com.obvelia.app

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.os.Looper
import apps.AppInfo
import com.obvelia.app.TestSupport.context
import com.obvelia.app.TestSupport.sendInstallerStatus
import com.obvelia.app.providers.EMManegerProvider
import com.obvelia.app.providers.PackageManagerProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PackagesTest {
    /**
     * A getter, so each use reads the installer of the current test's application and not one
     * captured earlier.
     */
    private val installer get() = context.packageManager.packageInstaller
    private val app get() = context as android.app.Application

    @Test
    fun installCommitsAndInstallReceiverOpensTheInstallersConfirmation() {
        val apk = File(context.cacheDir, "a.apk").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        assertTrue(EMManegerProvider().install(context, apk))
        // single() fails unless install opened exactly one session.
        val id = installer.allSessions.single().sessionId
        // Reads the IntentSender held by the session's shadow, which is the receiver the provider
        // supplied, so the test can answer as the installer would.
        val sender = ReflectionHelpers.getField<IntentSender>(Shadow.extract(installer.openSession(id)), "statusReceiver")
        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        // PENDING_USER_ACTION carries the confirmation intent in EXTRA_INTENT, and the provider's
        // receiver is expected to start it.
        sendInstallerStatus(sender, PackageInstaller.STATUS_PENDING_USER_ACTION, Intent().putExtra(Intent.EXTRA_INTENT, confirm))
        // The status is delivered through the main looper, so the looper must run before the
        // started activity can be seen.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(confirm.action, shadowOf(app).nextStartedActivity?.action)
    }

    @Test
    fun disableAndHideAsDeviceOwnerOnly() {
        val dpm = context.getSystemService(DevicePolicyManager::class.java)
        val admin = ComponentName(context, OEMDeviceAdminReceiver::class.java)
        val provider = PackageManagerProvider()
        val pkg = listOf("org.example.clima")
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = pkg[0] })
        // Without a device owner, hiding fails and yields false, with one result per package in
        // input order.
        assertEquals(listOf(false), runBlocking { provider.hidePackagesSequentially(context, pkg) })
        shadowOf(dpm).setDeviceOwner(admin)
        assertEquals(listOf(true), runBlocking { provider.disablePackagesSequentially(context, pkg) })
        // Disabling suspends the package but does not hide it.
        assertTrue(dpm.isPackageSuspended(admin, pkg[0]) && !dpm.isApplicationHidden(admin, pkg[0]))
        assertEquals(listOf(true), runBlocking { provider.hidePackagesSequentially(context, pkg) })
        assertTrue(dpm.isApplicationHidden(admin, pkg[0]))
    }

    @Test
    fun systemAndUserAppLists() {
        // One system app (FLAG_SYSTEM) and one user app (flags 0), each with a fixed label and
        // version.
        for ((name, label, flags) in listOf(Triple("com.example.ajustes", "Ajustes", ApplicationInfo.FLAG_SYSTEM), Triple("org.example.notas", "Notas Plus", 0)))
            shadowOf(context.packageManager).installPackage(PackageInfo().apply {
                packageName = name; versionName = "1.2"
                applicationInfo = ApplicationInfo().apply { packageName = name; this.flags = flags; nonLocalizedLabel = label }
            })
        val system = EMManegerProvider().getSystemApps(context)
        val user = EMManegerProvider().getUserApps(context)
        assertTrue(system.contains(AppInfo("Ajustes", "com.example.ajustes", "Ajustes", "1.2")))
        // The third field is expected to be "Notas" for the label "Notas Plus", which pins exactly
        // what getUserApps puts there.
        assertTrue(user.contains(AppInfo("Notas Plus", "org.example.notas", "Notas", "1.2")))
        assertFalse(system.any { it.packageName == "org.example.notas" } || user.any { it.packageName == "com.example.ajustes" })
    }

    @Test
    fun sha256OfAFile() {
        val file = File(context.cacheDir, "abc").apply { writeText("abc") }
        val sha256 = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"
        assertEquals(sha256, PackageManagerProvider().getSha256(context, file.path))
        // Both digest methods must return the same lowercase hex string for the three-byte file.
        assertEquals(sha256, PackageManagerProvider().getSha256FromFile(context, file.path))
    }
}
