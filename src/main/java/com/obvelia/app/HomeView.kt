package com.obvelia.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.DispatchAdapter
import app.devicepolicy.ProviderFactory
import app.devicepolicy.ScreenCallback
import base.LazyValue
import callbacks.SelectionHandler
import com.google.android.material.bottomnavigation.BottomNavigationView
import navigation.NavigationBar

/** The home screen of an unlocked phone: the credit tabs under the bottom navigation. */
class HomeView : AppCompatActivity() {
    @JvmField val homeFragment = LazyValue(ProviderFactory(0))
    @JvmField val calendarFragment = LazyValue(ProviderFactory(1))
    @JvmField val notificationsFragment = LazyValue(ProviderFactory(2))
    @JvmField val appsFragment = LazyValue(ProviderFactory(3))
    @JvmField val paymentsFragment = LazyValue(ProviderFactory(4))
    private val bottomNavigation by LazyValue(ScreenCallback(this, 1))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val bar = bottomNavigation as BottomNavigationView
        val navigation = DispatchAdapter(NavigationBar(SelectionHandler(this, 2)), 12)
        bar.setOnNavigationItemSelectedListener { !navigation.onNavigationItemSelected(null, it) }
        bar.selectedItemId = R.id.ic_home
    }

    companion object {
        const val classInit = 0
        const val stable = 0
    }
}
