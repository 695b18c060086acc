/*
 * On start it shows a locked notification naming the lockDate extra and applies the kiosk
 * restrictions. It then opens LockScreen in a new task and stops.
 */
package com.obvelia.app.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.devicepolicy.DeviceAdminHelper
import com.obvelia.app.LockScreen

/** Started by the kiosk alarm on the lock date: puts the phone in kiosk mode and brings up the lock screen. */
class KioskModeService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val lockDate = intent?.getStringExtra("lockDate").orEmpty()
        startForeground(1, deviceNotification(this, "Equipo bloqueado", "Bloqueo por falta de pago del $lockDate"))
        DeviceAdminHelper.applyKioskRestrictions(this)
        // NEW_TASK is required when an activity is started from a service context.
        startActivity(Intent(this, LockScreen::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
