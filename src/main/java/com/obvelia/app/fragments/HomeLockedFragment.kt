/*
 * The body of the locked home. It shows the reason text and the credit summary, plus a code field
 * and a button. The button checks the code against this phone's IMEI; on a match it lifts the
 * restrictions, leaves lock task and returns to HomeView.
 */
package com.obvelia.app.fragments

import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.devicepolicy.ApiClient
import app.devicepolicy.DeviceAdminHelper
import com.obvelia.app.HomeView

/** The locked home: why the phone is locked, what is owed, and the unlock code. */
class HomeLockedFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        screen { message, column ->
            val result = TextView(requireContext())
            val code = EditText(requireContext()).apply { hint = "Código de desbloqueo" }
            // The input row is built before the load runs, so the code can be entered even when
            // loading the credit fails.
            column.addView(code)
            column.addView(Button(requireContext()).apply {
                text = "Desbloquear"
                setOnClickListener { result.text = unlock(code.text.toString()) }
            })
            column.addView(result)
            message.text = "Su equipo está bloqueado por falta de pago."
            message.append("\n\n" + creditSummary(loadCredito(ApiClient())))
        }

    private fun unlock(code: String): String {
        if (code.isBlank()) return "Ingrese el código de desbloqueo."
        // Any failure of getImei yields null here, and the check then receives an empty string.
        val imei = runCatching { (requireContext().getSystemService(TelephonyManager::class.java)).getImei(0) }.getOrNull()
        if (!DeviceAdminHelper.verifyUnlockCode(imei.orEmpty(), code)) return "Código incorrecto."
        val activity = requireActivity()
        DeviceAdminHelper.applyAdminRestrictions(activity)
        // A failure of stopLockTask is ignored, so the move to HomeView still happens.
        runCatching { activity.stopLockTask() }
        startActivity(Intent(activity, HomeView::class.java))
        // Finishing the locked activity keeps Back from returning to it.
        activity.finish()
        return "Equipo desbloqueado."
    }
}
