package com.obvelia.app

import android.app.admin.DevicePolicyManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.DispatchAdapter
import app.devicepolicy.ProviderFactory
import app.devicepolicy.ScreenCallback
import base.LazyValue
import callbacks.SelectionHandler
import com.google.android.material.bottomnavigation.BottomNavigationView
import navigation.NavigationBar

/** The locked phone: the locked home and the credit tabs, held in lock task while the device owner permits it. */
class LockScreen : AppCompatActivity() {
    @JvmField val homeLockedFragment = LazyValue(ProviderFactory(5))
    @JvmField val calendarFragment = LazyValue(ProviderFactory(6))
    @JvmField val notificationsFragment = LazyValue(ProviderFactory(7))
    @JvmField val paymentsFragment = LazyValue(ProviderFactory(8))
    @JvmField val appsFragment = LazyValue(ProviderFactory(9))
    private val bottomNavigation by LazyValue(ScreenCallback(this, 2))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val bar = bottomNavigation as BottomNavigationView
        val navigation = DispatchAdapter(NavigationBar(SelectionHandler(this, 3)), 12)
        bar.setOnNavigationItemSelectedListener { !navigation.onNavigationItemSelected(null, it) }
        bar.selectedItemId = R.id.ic_home
    }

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
