/*
 * Loads the credit for the stored enrollment key, then its instalments by credit id. Each
 * instalment is listed as date, payment, balance and status, or a notice is shown when there are
 * none.
 */
package com.obvelia.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.devicepolicy.ApiClient
import com.obvelia.app.interfaces.CuotasInterface

/** The payment schedule of the credit. */
class CalendarFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        screen { message, column ->
            val api = ApiClient()
            val cuotas = api.retrofit.create(CuotasInterface::class.java).getData(loadCredito(api).id.toString())
            message.text = if (cuotas.isEmpty()) "Sin cuotas programadas." else "Calendario de pagos"
            // Each $$ prints a literal dollar sign before the amount that follows it.
            cuotas.forEach { column.addLine("${it.fecha}   Abono: $${it.abono}   Saldo: $${it.balance}   ${it.estatus}") }
        }
}
