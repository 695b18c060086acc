/*
 * Builds a high-importance notification on the channel device_channel with the given title and
 * text, creating the channel first.
 */
package com.obvelia.app.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat

/** A notification on the app's device channel, for the foreground services. */
internal fun deviceNotification(context: Context, title: String, text: String): Notification {
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Creating a channel that already exists does not change that channel, so this runs before
    // every notification.
    manager.createNotificationChannel(NotificationChannel("device_channel", "Estado del equipo", NotificationManager.IMPORTANCE_HIGH))
    return NotificationCompat.Builder(context, "device_channel")
        .setSmallIcon(android.R.drawable.ic_dialog_info)
        .setContentTitle(title)
        .setContentText(text)
        .build()
}
