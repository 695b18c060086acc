/*
 * A tab host with bar kind 1 and selection kind 2, whose five fragments ProviderFactory kinds 0 to
 * 4 build lazily on first access.
 */
package com.obvelia.app

import app.devicepolicy.ProviderFactory

/** The home screen of an unlocked phone: the credit tabs under the bottom navigation. */
class HomeView : TabsActivity(1, 2) {
    @JvmField val homeFragment = lazy(ProviderFactory(0))
    @JvmField val calendarFragment = lazy(ProviderFactory(1))
    @JvmField val notificationsFragment = lazy(ProviderFactory(2))
    @JvmField val appsFragment = lazy(ProviderFactory(3))
    @JvmField val paymentsFragment = lazy(ProviderFactory(4))
}
