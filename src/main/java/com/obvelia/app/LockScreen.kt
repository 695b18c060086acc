/*
 * A tab host with bar kind 2 and selection kind 3, whose five fragments come lazily from
 * ProviderFactory kinds 5 to 9.
 */
package com.obvelia.app

import android.app.admin.DevicePolicyManager
import app.devicepolicy.ProviderFactory

/** The locked phone: the locked home and the credit tabs, held in lock task while the device owner permits it. */
class LockScreen : TabsActivity(2, 3) {
    @JvmField val homeLockedFragment = lazy(ProviderFactory(5))
    @JvmField val calendarFragment = lazy(ProviderFactory(6))
    @JvmField val notificationsFragment = lazy(ProviderFactory(7))
    @JvmField val paymentsFragment = lazy(ProviderFactory(8))
    @JvmField val appsFragment = lazy(ProviderFactory(9))

    override fun onResume() {
        super.onResume()
        val dpm = getSystemService(DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // This runs on every resume, so returning to the screen enters lock task again. The
        // permission check keeps startLockTask to the permitted case.
        if (dpm.isLockTaskPermitted(packageName)) startLockTask()
    }
}
