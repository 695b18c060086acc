/*
 * Posts a payment reminder that names the lockDate extra, then detaches the notification and
 * stops, so the reminder stays visible after the service ends.
 */
package com.obvelia.app.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Started by the reminder alarm: a notification that the phone locks on the lock date. */
class AlertRemainderModeService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val lockDate = intent?.getStringExtra("lockDate").orEmpty()
        startForeground(2, deviceNotification(this, "Recordatorio de pago", "Su equipo se bloqueará el $lockDate si no realiza su pago."))
        // DETACH leaves the notification in place instead of removing it together with the
        // foreground state.
        stopForeground(STOP_FOREGROUND_DETACH)
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
