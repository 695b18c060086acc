package com.obvelia.app

import app.devicepolicy.ProviderFactory
import base.LazyValue

/** The home screen of an unlocked phone: the credit tabs under the bottom navigation. */
class HomeView : TabsActivity(1, 2) {
    @JvmField val homeFragment = LazyValue(ProviderFactory(0))
    @JvmField val calendarFragment = LazyValue(ProviderFactory(1))
    @JvmField val notificationsFragment = LazyValue(ProviderFactory(2))
    @JvmField val appsFragment = LazyValue(ProviderFactory(3))
    @JvmField val paymentsFragment = LazyValue(ProviderFactory(4))

    companion object {
        const val classInit = 0
        const val stable = 0
    }
}
