/*
 * Fetches update data from a remote API using the enrollment code saved in the "AppConfig"
 * preferences, and lists installed packages split by their system flag. update downloads an APK
 * over HTTP into the cache directory and hands it to install. install streams the file into a
 * PackageInstaller session, and the session's result is broadcast to InstallReceiver. syncData
 * pulls remote configuration in the background, stores whether external apps are allowed, then
 * calls the device-admin helper. Both background methods launch on an IO coroutine scope not tied
 * to any lifecycle, and update reports back through a callback on the main thread.
 */
package com.obvelia.app.providers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import app.devicepolicy.DeviceAdminHelper
import com.obvelia.app.interfaces.VersionInterface
import com.obvelia.app.services.InstallReceiver
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import apps.AppInfo
import config.AppConfigHelper

/**
 * Holds no state; every method reads what it needs from the Context passed in.
 */
class EMManegerProvider() {

    /**
     * Builds a new Retrofit client on each call and returns the response's checksum field, or null
     * when the request or parsing throws.
     */
    suspend fun getLatestChecksumFromServer(context: Context): String? {
        return try {
            // Lenient mode lets Gson accept JSON that does not strictly follow the standard.
            val gson = GsonBuilder().setLenient().create()
            val retrofit = Retrofit.Builder()
                .baseUrl("https://api.provider.example/").addConverterFactory(
                    GsonConverterFactory.create(gson)
                )
                .build()


            val savedEnrollmentCode = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
                .getString("enrolamiento", null)

            val api = retrofit.create(VersionInterface::class.java)
            val result = api.getData(savedEnrollmentCode.toString())

            result.checksum
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    /**
     * Returning true only means the commit was handed to the installer; whether installation
     * succeeded arrives later at InstallReceiver.
     */
    fun install(context: Context, file: File): Boolean {

        val inputStream: FileInputStream =  FileInputStream(file)

        val packageManager = context.packageManager
        val packageInstaller = packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        // Abandons every session this app still owns before creating a new one, so half-written
        // sessions from earlier attempts do not pile up.
        packageInstaller.mySessions.forEach { packageInstaller.abandonSession(it.sessionId) }

        val sessionId = packageInstaller.createSession(params)
        val session = packageInstaller.openSession(sessionId)

        var out: OutputStream? = null
        val intent = Intent(context, InstallReceiver::class.java)

        try {
            if (!file.exists()) { inputStream.close(); return false }
            // An offset of 0 and a length of -1 tell the installer the stream size is unknown.
            out = session.openWrite("install_session", 0, -1)
            val buffer = ByteArray(65536)
            var bytesRead: Int
            // Copies in 64 KiB chunks until read returns -1 at end of file.
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                out.write(buffer, 0, bytesRead)
            }
            // Flushes the written bytes to storage before the session is committed.
            session.fsync(out)
            inputStream.close()
            out.close()

            // Using the session id as request code gives each session its own PendingIntent, and
            // FLAG_MUTABLE lets the installer add its status extras to the broadcast.
            val pendingIntent = PendingIntent.getBroadcast(context, sessionId, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            session.commit(pendingIntent.intentSender)
            session.close()
        } catch (e: Exception) {
            // Dropping the session on any failure leaves no partial APK staged.
            session.abandon()
            return false
        } finally {
            // Closing again is harmless, and this covers streams left open by an exception thrown
            // mid-copy.
            try { inputStream.close(); out?.close() } catch (ioe: Exception) {}
        }

        return true
    }



    /**
     * Keeps only packages whose FLAG_SYSTEM bit is set.
     */
    fun getSystemApps(context: Context): List<AppInfo> {


        val pm = context.packageManager
        val packages = pm.getInstalledPackages(PackageManager.GET_META_DATA)

        val apps = packages.filter {
            (it.applicationInfo?.flags?.and(ApplicationInfo.FLAG_SYSTEM))?.toInt() != 0
        }

        return apps.map {
            // Vendor comes from a "vendor" meta-data string, else the first word of the label, so
            // a label "Acme Maps" gives "Acme".
            AppInfo(
                name = pm.getApplicationLabel(it.applicationInfo!!).toString(),
                packageName = it.packageName,
                vendor = it.applicationInfo?.metaData?.getString("vendor") ?: it.applicationInfo?.loadLabel(pm).toString().split(" ").first(),
                version = it.versionName,
            )
        }
    }

    /**
     * Same mapping as getSystemApps, but keeps only packages whose FLAG_SYSTEM bit is clear.
     */
    fun getUserApps(context: Context): List<AppInfo> {


        val pm = context.packageManager
        val packages = pm.getInstalledPackages(PackageManager.GET_META_DATA)

        val apps = packages.filter {
            (it.applicationInfo?.flags?.and(ApplicationInfo.FLAG_SYSTEM))?.toInt() == 0
        }

        return apps.map {
            AppInfo(
                name = pm.getApplicationLabel(it.applicationInfo!!).toString(),
                packageName = it.packageName,
                vendor = it.applicationInfo?.metaData?.getString("vendor") ?: it.applicationInfo?.loadLabel(pm).toString().split(" ").first(),
                version = it.versionName,
            )
        }
    }

    /**
     * Returns at once when no enrollment code is saved; otherwise the work runs on an IO
     * coroutine, and errors are only printed, so callers never learn the outcome.
     */
    fun syncData(context: Context){

        val savedEnrollmentCode = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
            .getString("enrolamiento", null)

        if (savedEnrollmentCode == null) return


        CoroutineScope(Dispatchers.IO).launch {
            try {
                val configHelper = AppConfigHelper(context)
                configHelper.fetchConfig(savedEnrollmentCode)

                // Only the exact value "1" enables external apps; any other or missing value
                // stores false.
                val externalApps = configHelper.getValue("externalapps") == "1"

                context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
                    .edit().putBoolean("appsexternas", externalApps).apply()

                // Reached only when fetching and storing the config did not throw.
                DeviceAdminHelper.setUnknownSourcesAllowed(context)

            } catch (e: Exception) {
                e.printStackTrace()
                e.message
            }
        }
    }

    fun update(
        context: Context,
        onResult: (success: Boolean, error: Exception?) -> Unit) {

        val savedEnrollmentCode = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
            .getString("enrolamiento", "")
        // The URL ends with the saved enrollment code, or with nothing when none is saved.
        val url = "https://api.provider.example/v1/emm/" + "update" + "/" + savedEnrollmentCode

        CoroutineScope(Dispatchers.IO).launch {

            try {
                // Conectar al servidor
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connect()

                // Any status other than 200 is reported as a failure carrying that code, and the
                // coroutine ends there.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    withContext(Dispatchers.Main) {
                        onResult(false, Exception("HTTP ${connection.responseCode}"))
                    }
                    connection.disconnect()
                    return@launch
                }
                // Guardar el archivo descargado en caché
                val file = File(context.cacheDir, "emm.apk")
                connection.inputStream.use { input ->
                    file.outputStream().use { output -> input.copyTo(output) }
                }

                connection.disconnect()

                // Instalar el APK
                withContext(Dispatchers.Main) {

                    // A true result means the install commit was submitted, not that the APK is
                    // installed.
                    val success = install(context, file)
                    onResult(success, if (success) null else Exception("Error instalando APK"))

                }

            } catch (e: Exception) {
                // Network and file errors land here and reach the callback on the main thread.
                withContext(Dispatchers.Main) {
                    onResult(false, e)
                }
            }
        }
    }

}
