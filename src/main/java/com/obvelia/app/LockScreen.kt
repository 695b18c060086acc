package com.obvelia.app

import android.app.admin.DevicePolicyManager
import app.devicepolicy.ProviderFactory
import base.LazyValue

/** The locked phone: the locked home and the credit tabs, held in lock task while the device owner permits it. */
class LockScreen : TabsActivity(2, 3) {
    @JvmField val homeLockedFragment = LazyValue(ProviderFactory(5))
    @JvmField val calendarFragment = LazyValue(ProviderFactory(6))
    @JvmField val notificationsFragment = LazyValue(ProviderFactory(7))
    @JvmField val paymentsFragment = LazyValue(ProviderFactory(8))
    @JvmField val appsFragment = LazyValue(ProviderFactory(9))

    override fun onResume() {
        super.onResume()
        val dpm = getSystemService(DEVICE_POLICY_SERVICE) as DevicePolicyManager
        if (dpm.isLockTaskPermitted(packageName)) startLockTask()
    }

    companion object {
        const val classInit = 0
        const val stable = 0
    }
}
