/*
 * Performs package work on the device through the platform package installer and device policy
 * APIs: hashing files, installing APKs from a URL or a local path, uninstalling, suspending and
 * hiding packages. Install and uninstall turn the installer's asynchronous callback into a
 * suspending call. A one-off broadcast receiver is registered for a unique action, and a
 * PendingIntent aimed at this app is handed to the installer. The receiver then resumes the
 * coroutine with whether the reported status was success. The list methods process items one at a
 * time, waiting for each result before starting the next, and return one Boolean per input in
 * input order.
 */
package com.obvelia.app.providers

import android.app.admin.DevicePolicyManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import com.obvelia.app.OEMDeviceAdminReceiver
import com.obvelia.app.database.data.local.entities.AppEntity

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.OkHttpClient

class PackageManagerProvider {
    companion object {
        /**
         * Java's formatter treats a negative Byte as unsigned for %x, so -1 gives "ff" and 10
         * gives "0a", always two lowercase digits.
         */
        @JvmStatic fun toHexByte(byte: Byte): String = "%02x".format(byte)
        @JvmStatic fun toHexByteFromFile(byte: Byte): String = "%02x".format(byte)
    }

    /**
     * Streams the file through SHA-256 and returns 64 lowercase hex characters; any failure, such
     * as a missing or unreadable file, prints the stack trace and returns null.
     */
    fun getSha256(context: Context, filePath: String): String? {
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            val fis = FileInputStream(filePath)
            val byteArray = ByteArray(8192)
            var bytesCount: Int

            // read fills at most 8192 bytes and returns how many it filled, or -1 at the end; only
            // that count is hashed, so the leftover tail from the previous chunk is never
            // included. A 10000-byte file is read as 8192 then 1808 bytes.
            while (fis.read(byteArray).also { bytesCount = it } != -1) {
                digest.update(byteArray, 0, bytesCount)
            }
            fis.close()

            val bytes = digest.digest()
            // Each of the 32 digest bytes becomes two hex characters, giving 64 in all.
            bytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    /**
     * Computes exactly the same hash as getSha256, so both return the same string for the same
     * file.
     */
    fun getSha256FromFile(context: Context, filePath: String): String? {
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            val fis = FileInputStream(filePath)
            val byteArray = ByteArray(8192)
            var bytesCount: Int

            while (fis.read(byteArray).also { bytesCount = it } != -1) {
                digest.update(byteArray, 0, bytesCount)
            }
            fis.close()

            val bytes = digest.digest()
            bytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Any exception that escapes installSilently is reported as false instead of being thrown to
     * the caller.
     */
    suspend fun installFromUri(context: Context, uriPath: String): Boolean {
        return try {
            installSilently(context, uriPath)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Each uninstall is awaited before the next starts, so results[i] belongs to packageNames[i];
     * an empty list gives an empty result.
     */
    suspend fun uninstallPackagesSequentially(context: Context, packageNames: List<String>): List<Boolean> {
        val results = arrayListOf<Boolean>()
        for (pkg in packageNames) {
            val res = uninstallSilently(context, pkg)
            results.add(res)
        }
        return results
    }

    /**
     * Suspends each package through the device admin component and clears its hidden flag; each
     * package gets its own calls, so one failure records false for that entry only.
     */
    suspend fun disablePackagesSequentially(context: Context, packageNames: List<String>): List<Boolean> {
        val dpm =
            context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val adminComponent = ComponentName(context, OEMDeviceAdminReceiver::class.java)
        var results = arrayListOf<Boolean>()
        for (packageName in packageNames) {
            try {
                // true here means only that neither policy call threw.
                dpm.setPackagesSuspended(adminComponent, arrayOf(packageName), true)
                dpm.setApplicationHidden(adminComponent, packageName, false)
                results.add(true)
            } catch (e: Exception) {
                e.printStackTrace()
                results.add(false)
            }
        }
        return results
    }

    /**
     * Hides each package through the device admin component; a thrown exception, such as when this
     * app isn't the active admin, records false for that package and moves on.
     */
    suspend fun hidePackagesSequentially(context: Context, packageNames: List<String>): List<Boolean> {
        val dpm =
            context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val adminComponent = ComponentName(context, OEMDeviceAdminReceiver::class.java)
        var results = arrayListOf<Boolean>()
        for (packageName in packageNames) {
            try {
                dpm.setApplicationHidden(adminComponent, packageName, true)
                results.add(true)
            } catch (e: Exception) {
                e.printStackTrace()
                results.add(false)
            }
        }
        return results
    }



    /**
     * Packages already present are counted as true without being downloaded or reinstalled; only
     * missing ones go through installSilently.
     */
    suspend fun installFromUriList(context: Context, uriPathList: List<AppEntity>): List<Boolean> {
        val listResults = arrayListOf<Boolean>()
        for (path in uriPathList) {
            val nombrePackage: String = path.nombre_package
            // Solo se instalan los paquetes que no estén ya presentes en el dispositivo
            val isInstalled = try {
                // getPackageInfo throws NameNotFoundException when the package isn't installed,
                // and that exception is what selects the install branch.
                context.packageManager.getPackageInfo(nombrePackage, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                false
            }
            if(!isInstalled){
                // A null link becomes an empty string, which doesn't start with http and is opened
                // as a local file, so that entry ends as false.
                val res = installSilently(context, path.link?:"")
                listResults.add(res)
            } else {
                listResults.add(true)
            }
        }
        return listResults
    }

    /**
     * Paths starting with "http", which also covers https, are downloaded into the cache
     * directory; anything else is read as a local file. The APK is then written into a new
     * installer session and committed, and the coroutine resumes when the result broadcast
     * arrives, or resumes false if any step before it throws.
     */
    suspend fun installSilently(context: Context, path: String): Boolean = suspendCancellableCoroutine { continuation ->
        try {
            // 1. Preparar el archivo base (Ya sea remoto o local)
            val apkFile = if (path.startsWith("http")) {
                // The cache file takes the last path segment, so ".../apps/tool.apk" becomes
                // "tool.apk", overwriting any earlier file with that name.
                val nombreArchivo = path.substringAfterLast("/")
                val cacheFile = File(context.cacheDir, nombreArchivo)

                val client = OkHttpClient()
                val request = okhttp3.Request.Builder().url(path).build()
                // execute blocks the calling thread, so this must run off the main thread; on the
                // main thread Android throws, and the catch turns that into false.
                val response = client.newCall(request).execute()

                // A non-2xx response is closed and thrown, and the catch below resumes with false.
                if (!response.isSuccessful) { response.close(); throw Exception("Error descargando APK: ${response.code}") }

                response.body?.byteStream()?.use { inputStream ->
                    FileOutputStream(cacheFile).use { outputStream -> inputStream.copyTo(outputStream) }
                }
                cacheFile
            } else {
                File(Uri.parse(path).path ?: path)
            }

            // 2. Instalar lo realmente usando PackageInstaller (Path directo)
            val packageInstaller = context.packageManager.packageInstaller
            val sessionParams = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
            val sessionId = packageInstaller.createSession(sessionParams)
            val session = packageInstaller.openSession(sessionId)

            // -1 tells the session the total size is unknown.
            val sizeBytes = -1L
            val out = session.openWrite("install_session", 0, sizeBytes)
            val input = apkFile.inputStream()
            val buffer = ByteArray(65536)
            var bytesRead: Int

            while (input.read(buffer).also { bytesRead = it } != -1) {
                out.write(buffer, 0, bytesRead)
            }

            // fsync needs the stream still open, so it must come before out.close; it flushes the
            // written bytes before the commit.
            session.fsync(out)
            input.close()
            out.close()

            // Adding the session id gives each install its own action, so concurrent installs
            // don't receive each other's results.
            val intentAction = "com.movilcert.emm.INSTALL_RESULT_URI_$sessionId"
            // A missing intent or status extra defaults to STATUS_FAILURE, so only an explicit
            // success yields true; the receiver unregisters itself after the first result.
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(ctx: Context, intent: Intent?) {
                    val status = intent?.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                    continuation.resume(status == PackageInstaller.STATUS_SUCCESS)
                    context.unregisterReceiver(this)
                }
            }

            // The receiver is registered before commit so it exists when the result is sent; the
            // explicit package keeps the broadcast inside this app, and sessionId as the request
            // code keeps the PendingIntents distinct.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                context.registerReceiver(receiver, IntentFilter(intentAction), Context.RECEIVER_EXPORTED)
                val intent = android.content.Intent(intentAction).apply { `package` = context.packageName }
                val pendingIntent = android.app.PendingIntent.getBroadcast(
                    context, sessionId, intent,
                    android.app.PendingIntent.FLAG_MUTABLE or android.app.PendingIntent.FLAG_UPDATE_CURRENT
                )
                // Commit hands the session to the installer, which later fires the PendingIntent
                // with the status; closing only releases this app's handle.
                session.commit(pendingIntent.intentSender)
                session.close()
            } else {
                context.registerReceiver(receiver, IntentFilter(intentAction))
                val intent = android.content.Intent(intentAction).apply { `package` = context.packageName }
                val pendingIntent = android.app.PendingIntent.getBroadcast(
                    context, sessionId, intent,
                    android.app.PendingIntent.FLAG_IMMUTABLE or android.app.PendingIntent.FLAG_UPDATE_CURRENT
                )
                session.commit(pendingIntent.intentSender)
                session.close()
            }


        } catch (e: Exception) {
            // Any failure before commit resumes the coroutine once with false, so the caller never
            // waits for a broadcast that will not come.
            e.printStackTrace()
            continuation.resume(false)
        }
    }


    /**
     * Uses the same receiver-and-PendingIntent pattern as installSilently, with the action keyed
     * by package name; any status other than success, including one asking for user confirmation,
     * resumes with false.
     */
    suspend fun uninstallSilently(context: Context, packageName: String): Boolean = suspendCancellableCoroutine { continuation ->
        try {
            val packageInstaller = context.packageManager.packageInstaller

            val receiver = object : BroadcastReceiver() {
                override fun onReceive(ctx: Context, intent: Intent?) {
                    val status = intent?.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                    continuation.resume(status == PackageInstaller.STATUS_SUCCESS)
                    context.unregisterReceiver(this)
                }
            }

            val intentAction = "com.movilcert.emm.UNINSTALL_RESULT_$packageName"
            val flags = android.app.PendingIntent.FLAG_MUTABLE or android.app.PendingIntent.FLAG_UPDATE_CURRENT

            // The RECEIVER_EXPORTED flag is passed only on API level 35 and above.
            if (Build.VERSION.SDK_INT >= 35) {
                context.registerReceiver(receiver, IntentFilter(intentAction), Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(receiver, IntentFilter(intentAction))
            }

            val intent = android.content.Intent(intentAction).apply { `package` = context.packageName }
            val pendingIntent = android.app.PendingIntent.getBroadcast(context, 0, intent, flags)
            // uninstall returns immediately; the outcome comes only through the broadcast handled
            // above.
            packageInstaller.uninstall(packageName, pendingIntent.intentSender)

        } catch (e: Exception) {
            e.printStackTrace()
            continuation.resume(false)
        }
    }
}
