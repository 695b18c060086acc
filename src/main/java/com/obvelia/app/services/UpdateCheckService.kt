/*
 * Stops at once when no enrollment key is stored. Otherwise it syncs the provider data and stores
 * the SIM list as JSON under sims. Then, on an IO coroutine, it fetches the credit and schedules
 * the lock and reminder alarms from its dates. Last, it compares the server checksum with a
 * SHA-256 of its own package file and runs an update when the two differ.
 */
package com.obvelia.app.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.devicepolicy.ApiClient
import app.devicepolicy.DeviceAdminHelper
import app.devicepolicy.ValueMapper
import com.google.gson.Gson
import com.obvelia.app.interfaces.EnrollmentByUidInterface
import com.obvelia.app.providers.EMManegerProvider
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Started once the phone is enrolled: syncs the configuration, schedules the lock and reminder alarms
 * of the credit, keeps the SIM list and updates the app when the backend's checksum differs from its own.
 */
class UpdateCheckService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val prefs = getSharedPreferences("AppConfig", MODE_PRIVATE)
        // When the key is missing, also calls stopSelf and the service returns START_NOT_STICKY
        // without doing any work.
        val enrollmentCode = prefs.getString("enrolamiento", null) ?: return START_NOT_STICKY.also { stopSelf(startId) }
        val provider = EMManegerProvider()
        provider.syncData(this)
        prefs.edit().putString("sims", Gson().toJson(DeviceAdminHelper.getSimInfoList(this))).apply()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val credito = ApiClient().retrofit.create(EnrollmentByUidInterface::class.java).getData(enrollmentCode)
                DeviceAdminHelper.scheduleKioskAlarm(this@UpdateCheckService, credito.proximo_bloqueo)
                DeviceAdminHelper.scheduleReminderAlarm(this@UpdateCheckService, credito.proximo_bloqueo_recordatorio)
                val serverChecksum = provider.getLatestChecksumFromServer(this@UpdateCheckService)
                val ownChecksum = runCatching {
                    // Hashes the installed package file at packageCodePath. Each digest byte is
                    // turned into a string by ValueMapper kind 4, and the strings are joined; a
                    // read failure gives null.
                    MessageDigest.getInstance("SHA-256").digest(File(packageCodePath).readBytes())
                        .joinToString("") { ValueMapper(4).invoke(it) as String }
                }.getOrNull()
                // A null server checksum never starts an update. When ownChecksum is null, any
                // non-null server value counts as different.
                if (serverChecksum != null && serverChecksum != ownChecksum) {
                    provider.update(this@UpdateCheckService) { success, _ -> ValueMapper(3).invoke(success) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Stops after the work, even after a caught failure. Passing startId means only this
            // start is ended, so a newer start keeps the service running.
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }
}
