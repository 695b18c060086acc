/*
 * Shadow for PackageInstaller.Session, turned on per test with @Config(shadows = ...).
 */
package com.obvelia.app

import android.content.IntentSender
import android.content.pm.PackageInstaller
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPackageInstaller

/** Install session whose commit answers STATUS_SUCCESS to its status receiver, as a device's installer does. */
@Implements(PackageInstaller.Session::class)
class SucceedingSession : ShadowPackageInstaller.ShadowSession() {
    @Implementation
    override fun commit(statusReceiver: IntentSender) {
        // Any commit succeeds, whatever was written to the session.
        TestSupport.sendInstallerStatus(statusReceiver, PackageInstaller.STATUS_SUCCESS)
    }
}
