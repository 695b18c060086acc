/*
 * Groups device-owner helpers for this Android app: moving the device between a released state, an
 * admin-restricted state and a kiosk state where this app is the pinned home screen, plus launcher
 * lookup, network and foreground checks, SIM listing, dialogs and notifications, time-window
 * unlock codes, date conversion and alarm scheduling. Almost everything is a companion function
 * that fetches its own system services and builds its own ComponentName for
 * OEMDeviceAdminReceiver, so calls share nothing but the "AppConfig" shared preferences. The
 * policy functions overlap, so whichever ran last decides the device state: kiosk mode sets lock
 * task and home, and the other two undo both. openHomeScreen goes through getHomeLauncher, which
 * falls back to queryHomeActivities, and then launchLauncher. The only instance state is the two
 * fields that setupFactoryResetProtection fills in.
 */
package app.devicepolicy

import android.Manifest
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.UserManager
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.widget.ImageView

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.obvelia.app.AppLauncherActivity
import com.obvelia.app.OEMDeviceAdminReceiver
import com.obvelia.app.models.Configuracion
import com.obvelia.app.services.AlertRemainderModeService
import com.obvelia.app.services.KioskModeService
import com.obvelia.app.services.UpdateCheckService
import com.google.gson.Gson

import app.network.HttpCallback

import java.io.File
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Instances are needed only for setupFactoryResetProtection; every other helper is in the
 * companion object and needs no instance.
 */
class DeviceAdminHelper {

    /**
     * Stays null until setupFactoryResetProtection runs, which is the only place these two fields
     * are written.
     */
    var adminComponent: ComponentName? = null
    var devicePolicyManager: DevicePolicyManager? = null

    /**
     * Stateless helpers: each one looks up the services it needs on every call instead of caching
     * them.
     */
    companion object {

        /**
         * Obtiene el código del IMEI
         */
        fun requestImeiCode(context: Context) {
            // Starts as empty, so a failed lookup below ends at the isNullOrEmpty return and no
            // request is sent.
            var imei: String? = ""
            try {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Reads the IMEI of slot 0 only. Any exception, such as a missing phone-state
                // permission, is swallowed and leaves imei empty.
                imei = telephonyManager.getImei(0)
            }catch (_: Exception) {}

            try {
                if (imei.isNullOrEmpty()) return
                val url = "https://sandbox.mdm.example/v1/emm/imei/code/${imei}"
                val client = OkHttpClient()
                val request = Request.Builder().url(url).get().build()
                // The request is queued asynchronously, so this function returns before any
                // response arrives. The response is handled entirely by HttpCallback.
                client.newCall(request).enqueue(HttpCallback(context, 0))
            }catch (_: Exception) {}
        }

        /**
         * Reinicia la política del dispositivo, deshabilitando las restricciones de seguridad
         */
        fun resetDevicePolicy(context: Context) {
            val devicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            val adminComponent = ComponentName(context, OEMDeviceAdminReceiver::class.java)
            val appPackage = context.packageName

            // Each policy call below needs this app to be device owner; for any other app the
            // function does nothing.
            if (devicePolicyManager.isDeviceOwnerApp(appPackage)) {
                // An empty lock-task list lets no package stay in lock task mode, which undoes the
                // pinning done by applyKioskRestrictions.
                devicePolicyManager.setLockTaskPackages(adminComponent, arrayOf())
                devicePolicyManager.setStatusBarDisabled(adminComponent, false)
                devicePolicyManager.clearUserRestriction(adminComponent, UserManager.DISALLOW_SAFE_BOOT)
                devicePolicyManager.clearUserRestriction(adminComponent, UserManager.DISALLOW_FACTORY_RESET)
                devicePolicyManager.clearUserRestriction(adminComponent, UserManager.DISALLOW_ADD_USER)
                devicePolicyManager.clearUserRestriction(adminComponent, UserManager.DISALLOW_DEBUGGING_FEATURES)
                devicePolicyManager.clearUserRestriction(adminComponent, UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES)
                devicePolicyManager.setKeyguardDisabled(adminComponent, false)
                // Lets accounts of type "com.google" be added and removed again.
                devicePolicyManager.setAccountManagementDisabled(adminComponent,"com.google",false)
                // Removes every persistent preferred activity this app set, including the forced
                // home entry from applyKioskRestrictions, so the user's own launcher can be home
                // again.
                devicePolicyManager.clearPackagePersistentPreferredActivities(adminComponent, appPackage)
            }
        }

        /**
         * Aplica restricciones específicas del administrador para limitar funciones críticas
         */
        fun applyAdminRestrictions(context: Context) {
            val devicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            val adminComponent = ComponentName(context, OEMDeviceAdminReceiver::class.java)
            val appPackage = context.packageName
            val prefs = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
            // Defaults to false when the key was never stored, so external apps are off unless the
            // config turns them on.
            val allowExternalApps = prefs.getBoolean("appsexternas", false)

            if (devicePolicyManager.isDeviceOwnerApp(appPackage)) {
                try {
                    // Unlike kiosk mode, this state releases lock task, the status bar and the
                    // pinned home, but keeps the same five user restrictions active.
                    devicePolicyManager.setLockTaskPackages(adminComponent, arrayOf())
                    devicePolicyManager.setStatusBarDisabled(adminComponent, false)
                    devicePolicyManager.addUserRestriction(adminComponent, UserManager.DISALLOW_SAFE_BOOT)
                    devicePolicyManager.addUserRestriction(adminComponent, UserManager.DISALLOW_FACTORY_RESET)
                    devicePolicyManager.addUserRestriction(adminComponent, UserManager.DISALLOW_ADD_USER)
                    devicePolicyManager.addUserRestriction(adminComponent, UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES)
                    devicePolicyManager.addUserRestriction(adminComponent, UserManager.DISALLOW_DEBUGGING_FEATURES)
                    devicePolicyManager.setKeyguardDisabled(adminComponent, false)
                    devicePolicyManager.clearPackagePersistentPreferredActivities(adminComponent, appPackage)
                } catch (_: Exception) {}
                if (allowExternalApps) {
                    // When external apps are not allowed, the permission policy is left at
                    // whatever an earlier call set, for example PROMPT from kiosk mode.
                    devicePolicyManager.setPermissionPolicy(adminComponent, DevicePolicyManager.PERMISSION_POLICY_AUTO_GRANT)
                }
            }
        }

        /**
         * Aplica restricciones del modo kiosko para limitar funciones críticas
         */
        fun applyKioskRestrictions(context: Context) {
            val devicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            val adminComponent = ComponentName(context, OEMDeviceAdminReceiver::class.java)
            val appPackage = context.packageName
            if (devicePolicyManager.isDeviceOwnerApp(appPackage)) {
                try {
                    // Allows only this package in lock task mode; the app can then pin itself and
                    // the user cannot leave it.
                    devicePolicyManager.setLockTaskPackages(adminComponent, arrayOf(appPackage))
                    devicePolicyManager.setStatusBarDisabled(adminComponent, true)
                    devicePolicyManager.addUserRestriction(adminComponent, UserManager.DISALLOW_SAFE_BOOT)
                    devicePolicyManager.addUserRestriction(adminComponent, UserManager.DISALLOW_FACTORY_RESET)
                    devicePolicyManager.addUserRestriction(adminComponent, UserManager.DISALLOW_ADD_USER)
                    devicePolicyManager.addUserRestriction(adminComponent, UserManager.DISALLOW_DEBUGGING_FEATURES)
                    devicePolicyManager.addUserRestriction(adminComponent, UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES)
                    devicePolicyManager.setPermissionPolicy(adminComponent,DevicePolicyManager.PERMISSION_POLICY_PROMPT)
                    // Turns off the lock screen so the device boots straight to the kiosk home
                    // below.
                    devicePolicyManager.setKeyguardDisabled(adminComponent, true)
                    // A MAIN + HOME + DEFAULT filter matches the home intent, so
                    // AppLauncherActivity becomes the permanent home until
                    // clearPackagePersistentPreferredActivities removes it.
                    val filter = android.content.IntentFilter(Intent.ACTION_MAIN)
                    filter.addCategory(Intent.CATEGORY_HOME)
                    filter.addCategory(Intent.CATEGORY_DEFAULT)
                    devicePolicyManager.addPersistentPreferredActivity(
                        adminComponent,
                        filter,
                        ComponentName(appPackage, AppLauncherActivity::class.java.name)
                    )
                } catch (e: Exception) {
                    // Any failure stops the remaining steps. The message is only kept in a local
                    // and is not logged or reported.
                    val msg = e.message
                }
            }
        }

        /**
         * Restringe o permite el uso de fuentes desconocidas según la configuración
         */
        fun setUnknownSourcesAllowed(context: Context) {
            val devicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            val adminComponent = ComponentName(context, OEMDeviceAdminReceiver::class.java)
            val appPackage = context.packageName
            val prefs = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
            val allowExternalApps = prefs.getBoolean("appsexternas", false)

            // Reads the same "appsexternas" flag as applyAdminRestrictions, so changing only this
            // restriction is consistent with the rest of admin mode.
            if (devicePolicyManager.isDeviceOwnerApp(appPackage)) {
                if (allowExternalApps) {
                    devicePolicyManager.clearUserRestriction(adminComponent, UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES)
                } else {
                    devicePolicyManager.addUserRestriction(adminComponent, UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES)
                }
            }
        }

        /**
         * Revisa si la aplicación está en primer plano
         */
        fun isAppRunning(context: Context): Boolean {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A null process list is treated as not running.
            val appProcesses = activityManager.runningAppProcesses ?: return false
            val packageName = context.packageName
            // Only a process whose name equals the package name counts, so a secondary ":name"
            // process of this app in the foreground is ignored.
            return appProcesses.any { it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && it.processName == packageName }
        }

        /**
         * Revisa si hay alguna red disponible
         */
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork ?: return false
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            // Networks that report only another transport, such as a VPN with no underlying
            // transport listed, or Bluetooth, count as unavailable. Having a network does not
            // prove it reaches the internet.
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        }

        /**
         * Obtiene el launcher actual o con mayor prioridad
         */
        fun getHomeLauncher(context: Context): ResolveInfo? {
            val pm = context.packageManager ?: return null
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
            var resolved: ResolveInfo? = null
            try {
                // Android 13 and later take ResolveInfoFlags; older versions use the deprecated
                // int-flag overload with the same MATCH_DEFAULT_ONLY meaning.
                resolved = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    pm.resolveActivity(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
                else
                    @Suppress("DEPRECATION") pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)

                val pkg = resolved?.activityInfo?.packageName
                // If the default home is unknown or is this app itself, for example while kiosk
                // mode is active, the first other home activity is used instead; that result is
                // null when there is none.
                if (pkg == null || pkg == context.packageName) {
                    val homes = queryHomeActivities(context)
                    resolved = homes.firstOrNull()
                }
            } catch (e: Exception) {
               e.message
            }
            return resolved
        }

        /**
         * Obtiene todos los launchers disponibles
         */
        fun queryHomeActivities(context: Context): List<ResolveInfo> {
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
            val pm = context.packageManager ?: return emptyList()
            return try {
                val results = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    pm.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
                else
                    @Suppress("DEPRECATION") pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

                // Copies matches in PackageManager order, leaving out this app, the Settings
                // package and entries without package info, so callers never receive this app as a
                // launcher.
                val list = mutableListOf<ResolveInfo>()
                for (r in results) {
                    val ai = r.activityInfo ?: continue
                    val pkg = ai.packageName ?: continue
                    if (pkg == context.packageName) continue
                    if (pkg == "com.android.settings") continue
                    list.add(r)
                }
                list
            } catch (e: Exception) {
                e.message
                // Any failure gives an empty list, which makes getHomeLauncher return null.
                emptyList()
            }
        }

        /**
         * Verificar datos de las sim
         */
        fun getSimInfoList(context: UpdateCheckService): ArrayList<PendingAction> {
            val result = ArrayList<PendingAction>()
            try {
                val subscriptionManager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                // Without READ_PHONE_STATE an empty list is returned, not an error.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return result
                // Null when no subscriptions are active, which also leaves the result empty.
                val activeSimList = subscriptionManager.getActiveSubscriptionInfoList()
                activeSimList?.forEach { simInfo ->
                    val simSlotIndex = simInfo.simSlotIndex
                    val carrierName = simInfo.carrierName?.toString()
                    val networkOperatorName = simInfo.displayName?.toString()
                    // nativeSimOperator and networkOperatorName both come from displayName, so
                    // they always carry the same value.
                    val nativeSimOperator = simInfo.displayName?.toString()
                    val simOperator = simInfo.number
                    val simSerialNumber = simInfo.iccId
                    var simMcc: String? = simInfo.mcc.toString()
                    var simMnc: String? = simInfo.mnc.toString()
                    if(simMcc == null && simSerialNumber != null) { simMcc = simSerialNumber.take(3) }
                    if(simMnc == null && simSerialNumber != null) { simMnc = simSerialNumber.substring(3, 5) }
                    if(simMnc == null) { simMnc = "Unknown" }
                    // The constructor arguments are positional, so their order must match
                    // PendingAction's parameter order.
                    result.add(PendingAction(simSlotIndex, carrierName, networkOperatorName, nativeSimOperator, simOperator, simSerialNumber, simMcc, simMnc))
                }
            } catch (e: Exception) {
                // A failure partway through returns the entries gathered so far.
                e.message
            }
            return result
        }


        /**
         * Abre la pantalla principal (launcher)
         */
        fun openHomeScreen(context: Context) {
            try {
                // Prefers an explicit launcher so that a chooser or this app's own pinned home is
                // avoided. Only when none is found does it send a plain home intent.
                val homeLauncher = getHomeLauncher(context)
                if (homeLauncher != null) {
                    launchLauncher(context, homeLauncher)
                } else {
                    val intent = Intent(Intent.ACTION_MAIN).apply {
                        addCategory(Intent.CATEGORY_HOME)
                        // NEW_TASK is needed because the context may not be an Activity, such as a
                        // service.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    // With no explicit component, the system resolves home itself, so a persistent
                    // preferred home set by kiosk mode wins here.
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                e.message
            }
        }

        /**
         * Inicia el launcher
         */
        fun launchLauncher(context: Context, homeLauncher: ResolveInfo) {
            try {
                val intent =
                    Intent(Intent.ACTION_MAIN).apply {
                        addCategory(Intent.CATEGORY_HOME)
                        // Starts exactly the given activity. A null activityInfo throws at !!, and
                        // the catch below swallows it, so nothing launches.
                        setComponent(ComponentName(homeLauncher.activityInfo!!.packageName, homeLauncher.activityInfo!!.name))
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                context.startActivity(intent)
            } catch (e: Exception) {
                e.message
            }
        }

        /**
         * Muestra un mensaje de error en un cuadro de diálogo de alerta
         */
        fun showErrorDialog(context: Context, message: String) {
            // The context must be able to show a window, such as an Activity; a plain application
            // or service context cannot display this dialog.
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Error")
            builder.setMessage(message)
            builder.setPositiveButton("Aceptar", NoOpDialogClickListener())
            builder.create().show()
        }

        /**
         * Muestra una notificación emergente
         */
        fun showUninstallNotification(context: Context, message: String) {
            // Fixed channel and notification IDs mean each call replaces the previous notification
            // instead of stacking them. Creating an existing channel again does not change it.
            val channelId = "default_channel_id_101"
            val channelName = "Default Channel 101"
            val notificationId = 101
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
            val notification =
                NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentTitle("Desinstalación Completa")
                    .setContentText(message)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .build()
            notificationManager.notify(notificationId, notification)
        }




        // ACTIVAR PERMISOS FORZOSOS
        fun activarpermisos (context: Context) {
            val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            val admin = ComponentName(context, OEMDeviceAdminReceiver::class.java)
            val packageName = context.packageName

            // Nothing happens unless this app is device owner.
            if (!dpm.isDeviceOwnerApp(packageName)) return

            // Replaces the whole lock-task list with just this package, the same as kiosk mode,
            // but does not pin home or disable the status bar.
            dpm.setLockTaskPackages(admin, arrayOf(packageName))
            // AUTO_GRANT applies to future runtime permission requests; the loop below grants the
            // listed ones right away.
            dpm.setPermissionPolicy(admin, DevicePolicyManager.PERMISSION_POLICY_AUTO_GRANT)

            val permissions = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
            )

            // Each grant is attempted separately, so a SecurityException on one does not stop the
            // others.
            for (p in permissions) {
                try {
                    dpm.setPermissionGrantState(admin, packageName, p, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED)
                } catch (e: SecurityException) {
                    e.message
                }
            }

            // Forces device location on so the location permissions just granted can be used.
            dpm.setLocationEnabled(admin, true)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Not wrapped in try, so a failure here propagates and skips the notification
                // grant below.
                dpm.setPermissionGrantState(admin, packageName, Manifest.permission.SCHEDULE_EXACT_ALARM, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                try {
                    dpm.setPermissionGrantState(admin, packageName, Manifest.permission.POST_NOTIFICATIONS, DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED)
                } catch (_: Exception) {}
            }
        }


        // VERIFICAR CODIGO TEMPORAL (ventana actual y la anterior de 5 minutos)
        fun verifyUnlockCode (imei: String, inputCode: String): Boolean {
            // Pads to at least 10 characters with leading zeros: "12345" becomes "0000012345".
            // Longer IMEIs stay unchanged.
            val fixedImei = imei.padStart(10, '0')
            // Unix seconds divided by 300 gives a 5-minute window number; 1,000,000,000 s falls in
            // window 3,333,333.
            val currentWindow = System.currentTimeMillis() / 1000 / 300
            val timeTolerance = 1
            // i = 0 checks the current window and i = 1 the previous one, so a code stays valid
            // for 5 to 10 minutes after its window began.
            for (i in 0..timeTolerance) {
                val timeWindow = currentWindow - i
                val dataToHash = fixedImei + timeWindow.toString()
                // Hashes the padded IMEI followed by the window's decimal digits, e.g.
                // "0000012345" + "3333333", as UTF-8 bytes.
                val sha1Hash = MessageDigest.getInstance("SHA-1").digest(dataToHash.toByteArray())
                // Takes the last two digest bytes as an unsigned big-endian number from 0 to
                // 65535; bytes 0x12 0x34 give 4660.
                val truncatedValue = ((sha1Hash[sha1Hash.size - 2].toInt() and 0xFF) shl 8) or (sha1Hash[sha1Hash.size - 1].toInt() and 0xFF)
                // Because the value never exceeds 65535, the modulo leaves it unchanged, so valid
                // codes only run from 00000 to 65535.
                val reducedValue = truncatedValue % 100000
                // Zero-pads to five digits, so 4660 becomes "04660". The input must match this
                // string exactly, with no trimming.
                val expectedCode = String.format("%05d", reducedValue)
                if (inputCode == expectedCode) {
                    return true
                }
            }
            return false
        }



        // LOGO
        fun loadLogo(context: Context, drawerLogo: ImageView) {
            // Expects a file named "logo" in internal storage. If it is missing, the ImageView
            // keeps its current image and only a line goes to standard output.
            val file = File(context.filesDir, "logo")

            if (file.exists()) {
                val imageUri = Uri.fromFile(file)
                drawerLogo.setImageURI(imageUri)
            } else {
                println("Archivo no encontrado: logo")
            }
        }



        /**
         * Programa una alarma para iniciar el modo kiosko en la fecha especificada.
         */
        fun scheduleKioskAlarm(context: Context, lockDate: String) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Request code 0 together with FLAG_UPDATE_CURRENT means a later call reuses the same
            // PendingIntent with the new lockDate. Setting the alarm again replaces the earlier
            // kiosk alarm instead of adding a second one.
            val serviceIntent = Intent(context, KioskModeService::class.java).apply {
                putExtra("lockDate", lockDate)
            }
            val pendingIntent = PendingIntent.getForegroundService(
                context,
                0,
                serviceIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // Parses lockDate by fixed positions in "yyyy-MM-dd HH:mm": year at 0–3, month 5–6,
            // day 8–9, hour 11–12, minute 14–15. Shorter strings or non-digits throw here, before
            // the try, and reach the caller.
            val lockYear = lockDate.substring(0, 4).toInt()
            // Subtracts one because Calendar months start at zero: "03" becomes 2.
            val lockMonth = lockDate.substring(5, 7).toInt() - 1
            val lockDay = lockDate.substring(8, 10).toInt()
            val lockHour = lockDate.substring(11, 13).toInt()
            val lockMinute = lockDate.substring(14, 16).toInt()
            // Starts from the current time in the device's default time zone, so lockDate is read
            // as local time.
            val calendar = Calendar.getInstance().apply {
                set(Calendar.YEAR, lockYear)
                set(Calendar.MONTH, lockMonth)
                set(Calendar.DAY_OF_MONTH, lockDay)
                set(Calendar.HOUR_OF_DAY, lockHour)
                set(Calendar.MINUTE, lockMinute)
                set(Calendar.SECOND, 0)
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // From Android 12 exact alarms need permission. Without it an inexact
                    // idle-allowed alarm is used, which may fire somewhat after the set time.
                    if (alarmManager.canScheduleExactAlarms()) {
                        alarmManager.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            calendar.timeInMillis,
                            pendingIntent
                        )
                    } else {
                        alarmManager.setAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            calendar.timeInMillis,
                            pendingIntent
                        )
                    }
                } else {
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        calendar.timeInMillis,
                        pendingIntent
                    )
                }
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }



        /**
         * Programa una alarma de recordatorio para la fecha indicada si aún no ha pasado.
         */
        fun scheduleReminderAlarm(context: UpdateCheckService, lockDate: String) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val reminderIntent = Intent(context, AlertRemainderModeService::class.java).apply {
                putExtra("lockDate", lockDate)
                putExtra("isReminder", true)
            }
            // Request code 1 keeps this PendingIntent separate from the kiosk alarm's code 0, so
            // scheduling one never replaces the other.
            val pendingIntent = PendingIntent.getForegroundService(
                context,
                1,
                reminderIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // Uses the same fixed-position parsing and local time as scheduleKioskAlarm, with the
            // same exceptions for badly formed input.
            val lockYear = lockDate.substring(0, 4).toInt()
            val lockMonth = lockDate.substring(5, 7).toInt() - 1
            val lockDay = lockDate.substring(8, 10).toInt()
            val lockHour = lockDate.substring(11, 13).toInt()
            val lockMinute = lockDate.substring(14, 16).toInt()
            val calendar = Calendar.getInstance().apply {
                set(Calendar.YEAR, lockYear)
                set(Calendar.MONTH, lockMonth)
                set(Calendar.DAY_OF_MONTH, lockDay)
                set(Calendar.HOUR_OF_DAY, lockHour)
                set(Calendar.MINUTE, lockMinute)
                set(Calendar.SECOND, 0)
            }

            // A reminder time already in the past is dropped and no alarm is set, so an old
            // reminder does not fire right away.
            if (calendar.timeInMillis < System.currentTimeMillis()) {
                return
            }

            try {
                // Uses the same exact or inexact choice as the kiosk alarm.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (alarmManager.canScheduleExactAlarms()) {
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,calendar.timeInMillis, pendingIntent)
                    } else {
                        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,calendar.timeInMillis,pendingIntent)
                    }
                } else {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,calendar.timeInMillis,pendingIntent)
                }
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }




        /**
         * Convierte una cadena de fecha "yyyy-MM-dd HH:mm" en milisegundos desde la época (Unix timestamp).
         */
        fun parseDateToMillis(dateStr: String): Long? {
            return try {
                // Uses the same pattern and default time zone as formatTime, so the two convert
                // back and forth at minute precision.
                val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                formatter.timeZone = TimeZone.getDefault()
                val date = formatter.parse(dateStr)
                date?.time
            } catch (_: Exception) {
                // Input that cannot be parsed returns 0L, not null, so callers should treat 0 as a
                // failure.
                0L
            }
        }


        /**
         * Convierte milisegundos desde la época a una cadena de fecha "yyyy-MM-dd HH:mm".
         */
        fun formatTime(timestamp: Long): String {
            // Any seconds and milliseconds in the timestamp are dropped in the output, so parsing
            // the result gives back the start of that minute.
            val date = Date(timestamp)
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).apply {
                timeZone = TimeZone.getDefault()
            }
            return formatter.format(date)
        }






    }

    /**
     * Configura la protección de restablecimiento de fábrica con la cuenta descifrada de "enterpriseid"
     */
    fun setupFactoryResetProtection(context: Context) {
        // The "configuracion" preference holds a JSON array of Configuracion entries. A missing or
        // empty value gives no list, so nothing below runs.
        val prefs = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
        val configuracionJson = prefs.getString("configuracion", "")
        val gson = Gson()
        val configuraciones = configuracionJson?.let {
            gson.fromJson(
                it,
                Array<Configuracion>::class.java
            )
        }?.toList()
        // Uses the first entry whose key is "enterpriseid"; later duplicates are ignored.
        val enterpriseId = configuraciones?.find { it.key == "enterpriseid" }?.value
        if (!enterpriseId.isNullOrEmpty()) {
            // Decodificar Base64
            val byteArray = Base64.getDecoder().decode(enterpriseId.toString()).toList().toByteArray()

            // Revertir el array de bytes
            val reversedByteArray = byteArray.reversedArray()

            // Extraer el IV (primeros 16 bytes) y los datos encriptados
            val iv = reversedByteArray.copyOfRange(0, 16)
            val encryptedData = reversedByteArray.copyOfRange(16, reversedByteArray.size)

            // Descifrar usando AES
            val secretKey = SecretKeySpec(
                MessageDigest.getInstance("SHA-256").digest("ENCRYPTION_PASSPHRASE_PLACEHOLDER".toByteArray(Charsets.UTF_8)),
                "AES"
            )
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
            val decryptedData = cipher.doFinal(encryptedData)

            // Convertir a string
            val frpRealEmail = String(decryptedData, Charsets.UTF_8)
            // Fills the instance fields here; they are not read before this point and only
            // setupFactoryResetProtection uses them.
            devicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            // The decrypted text is sent as the factory-reset-protection account, with account
            // changes blocked and FRP left enabled.
            val restrictions = Bundle().apply {
                putString("factoryResetProtectionAdmin", frpRealEmail)
                putBoolean("no_modify_accounts", true)
                putBoolean("disableFactoryResetProtectionAdmin", false)
            }
            try {
                adminComponent = ComponentName(context, OEMDeviceAdminReceiver::class.java)
                val admin = adminComponent
                // Replaces any earlier restrictions this admin set for the Google Play services
                // package.
                devicePolicyManager?.setApplicationRestrictions(admin, "com.google.android.gms", restrictions)
                // Reads the restrictions back right away for the check below. A null result
                // becomes an empty Bundle, which makes that check fail.
                val savedRestrictions = devicePolicyManager?.getApplicationRestrictions(adminComponent, "com.google.android.gms") ?: Bundle()
                val intent = Intent("com.google.android.gms.auth.FRP_CONFIG_CHANGED").apply {
                    setPackage("com.google.android.gms")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // Notifies Google Play services that the FRP settings changed so it can pick up
                // the new restrictions.
                context.sendBroadcast(intent)
                val verifiedRestrictions = savedRestrictions.getString("factoryResetProtectionAdmin", "")
                // A mismatch throws, but the catch below only prints it. The function returns no
                // status, so callers cannot tell whether FRP was set.
                if (verifiedRestrictions != frpRealEmail) {
                    throw IllegalStateException("FRP mode email does not match")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
