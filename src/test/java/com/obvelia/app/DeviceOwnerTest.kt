/*
 * Tests DeviceAdminHelper's device-owner policies through Robolectric shadows. It covers the kiosk
 * and admin restriction sets and their reset, that nothing is applied without device ownership,
 * config sync switching external apps and unknown sources, time-windowed unlock codes, factory
 * reset protection from fetched config, and logo loading. locks lists the user restrictions both
 * modes must set, and homes reads the persistent preferred activities that the app registered.
 */
package com.obvelia.app

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.UserManager
import android.widget.ImageView
import app.devicepolicy.DeviceAdminHelper
import com.obvelia.app.TestSupport.context
import com.obvelia.app.TestSupport.prefs
import com.obvelia.app.providers.EMManegerProvider
import config.AppConfigHelper
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class DeviceOwnerTest {
    private val dpm get() = context.getSystemService(DevicePolicyManager::class.java)
    private val admin get() = ComponentName(context, OEMDeviceAdminReceiver::class.java)
    private fun restricted(name: String) = context.getSystemService(UserManager::class.java).hasUserRestriction(name)
    private val locks = listOf(UserManager.DISALLOW_SAFE_BOOT, UserManager.DISALLOW_FACTORY_RESET, UserManager.DISALLOW_ADD_USER,
        UserManager.DISALLOW_DEBUGGING_FEATURES, UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES)

    private fun homes(): List<ComponentName> = ArrayList<ComponentName>().also {
        // The shadow fills the given list with each persistent preferred activity of this package.
        shadowOf(context.packageManager).getPersistentPreferredActivities(ArrayList<IntentFilter>(), it, context.packageName)
    }

    @Test
    fun kioskAndAdminRestrictionsAndTheirReset() {
        // Device ownership must be granted on the shadow first, because without it nothing is
        // applied.
        shadowOf(dpm).setDeviceOwner(admin)
        DeviceAdminHelper.applyKioskRestrictions(context)
        // Kiosk mode lets only this app run in lock task, makes AppLauncherActivity the persistent
        // home and sets runtime permissions to prompt.
        assertEquals(listOf(context.packageName), dpm.getLockTaskPackages(admin).toList())
        assertTrue(locks.all(::restricted))
        assertEquals(listOf(ComponentName(context, AppLauncherActivity::class.java)), homes())
        assertEquals(DevicePolicyManager.PERMISSION_POLICY_PROMPT, dpm.getPermissionPolicy(admin))

        // commit writes synchronously, so the flag is stored before the next call runs.
        prefs.edit().putBoolean("appsexternas", true).commit()
        DeviceAdminHelper.applyAdminRestrictions(context)
        // Admin mode clears the lock task list and the home activity, keeps the same user
        // restrictions and grants permissions automatically.
        assertTrue(dpm.getLockTaskPackages(admin).isEmpty() && homes().isEmpty())
        assertTrue(locks.all(::restricted))
        assertEquals(DevicePolicyManager.PERMISSION_POLICY_AUTO_GRANT, dpm.getPermissionPolicy(admin))

        DeviceAdminHelper.resetDevicePolicy(context)
        // resetDevicePolicy lifts every restriction in locks.
        assertTrue(locks.none(::restricted))
    }

    @Test
    fun nothingDoneWhenNotDeviceOwner() {
        DeviceAdminHelper.applyKioskRestrictions(context)
        DeviceAdminHelper.applyAdminRestrictions(context)
        DeviceAdminHelper.setUnknownSourcesAllowed(context)
        // Without device ownership, none of the calls changes lock task permission, home or
        // restrictions.
        assertFalse(dpm.isLockTaskPermitted(context.packageName))
        assertTrue(homes().isEmpty() && locks.none(::restricted))
    }

    @Test
    fun configSyncSetsExternalAppsAndUnknownSources() {
        shadowOf(dpm).setDeviceOwner(admin)
        // enrolled sets the enrollment key whose config the sync fetches: the first key turns
        // external apps off and the second turns them on.
        TestSupport.enrolled("ENR-1002")
        EMManegerProvider().syncData(context)
        // The test polls until both the preference and the restriction appear, so syncData may
        // finish after it returns.
        TestSupport.waitUntil { prefs.contains("appsexternas") && restricted(UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES) }
        // Using true as the default in getBoolean makes this check fail unless false was really
        // stored.
        assertFalse(prefs.getBoolean("appsexternas", true))

        TestSupport.enrolled("ENR-1001")
        EMManegerProvider().syncData(context)
        // For the second key the preference becomes true and the unknown-sources restriction is
        // lifted.
        TestSupport.waitUntil { prefs.getBoolean("appsexternas", false) && !restricted(UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES) }
    }

    /**
     * Computes the expected code: a SHA-1 of the IMEI, left-padded with zeros to at least 10
     * characters, followed by the window number. The last two hash bytes are read as an unsigned
     * 16-bit number, taken mod 100000 and printed as five digits, so final bytes 0x12 and 0x34
     * give 4660, printed as 04660.
     */
    private fun code(imei: String, window: Long): String {
        val hash = MessageDigest.getInstance("SHA-1").digest((imei.padStart(10, '0') + window).toByteArray())
        return "%05d".format(((hash[hash.size - 2].toInt() and 0xFF) shl 8 or (hash[hash.size - 1].toInt() and 0xFF)) % 100000)
    }

    @Test
    fun unlockCodeOfThisAndThePreviousWindow() {
        val imei = "356938035643809"
        // Each window is 300000 ms, or five minutes; codes for the current and previous windows
        // pass, and a code from two windows back fails.
        val window = System.currentTimeMillis() / 300_000
        assertTrue(DeviceAdminHelper.verifyUnlockCode(imei, code(imei, window)))
        assertTrue(DeviceAdminHelper.verifyUnlockCode(imei, code(imei, window - 1)))
        assertFalse(DeviceAdminHelper.verifyUnlockCode(imei, code(imei, window - 2)))
    }

    @Test
    fun factoryResetProtectionFromEncryptedEnterpriseId() {
        shadowOf(dpm).setDeviceOwner(admin)
        TestSupport.enrolled("ENR-1002")
        // fetchConfig for the enrolled key must finish before setupFactoryResetProtection reads
        // the stored config.
        runBlocking { AppConfigHelper(context).fetchConfig("ENR-1002") }
        DeviceAdminHelper().setupFactoryResetProtection(context)
        // The result is stored as application restrictions for the Google Play services package,
        // under the key factoryResetProtectionAdmin.
        val frp = shadowOf(dpm).getApplicationRestrictions("com.google.android.gms")
        assertEquals("frp.admin2@backend.example", frp.getString("factoryResetProtectionAdmin"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun logoShownOnlyWhenItsFileExists() {
        val view = ImageView(context)
        DeviceAdminHelper.loadLogo(context, view)
        // With no logo file, the view's drawable stays null.
        assertNull(view.drawable)
        // A 3 by 2 PNG written to the file named logo in filesDir is what loadLogo picks up.
        File(context.filesDir, "logo").outputStream().use {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        DeviceAdminHelper.loadLogo(context, view)
        val logo = view.drawable as BitmapDrawable
        assertEquals(3, logo.bitmap.width)
        assertEquals(2, logo.bitmap.height)
    }
}
