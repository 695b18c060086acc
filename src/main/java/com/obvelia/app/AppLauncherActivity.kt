/*
 * A routing activity that shows nothing of its own. It checks whether an enrollment key is stored
 * and starts UpdateCheckService for an enrolled phone. It then opens enrollment, the lock screen
 * or the home screen, and finishes itself so that Back never returns to it.
 */
package com.obvelia.app

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvelia.app.services.UpdateCheckService

/**
 * The start and the kiosk HOME: enrollment while no enrollment code is stored, the lock screen while
 * the phone is held in lock task for this app, else the home screen.
 */
class AppLauncherActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val enrolled = getSharedPreferences("AppConfig", MODE_PRIVATE).getString("enrolamiento", null) != null
        if (enrolled) startService(Intent(this, UpdateCheckService::class.java))
        val screen = when {
            !enrolled -> AppBaseController::class.java
            isKioskLocked() -> LockScreen::class.java
            else -> HomeView::class.java
        }
        startActivity(Intent(this, screen))
        finish()
    }

    private fun isKioskLocked(): Boolean {
        val dpm = getSystemService(DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // The phone counts as kiosk-locked only when this app is device owner and its own package
        // is on the lock-task list of OEMDeviceAdminReceiver. The owner check comes first, so the
        // list is read only when the app is device owner.
        return dpm.isDeviceOwnerApp(packageName) &&
            dpm.getLockTaskPackages(ComponentName(this, OEMDeviceAdminReceiver::class.java)).contains(packageName)
    }
}
