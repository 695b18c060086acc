/*
 * Lists the payments of the credit as date, type and amount, under a button that opens
 * PaymentInfo.
 */
package com.obvelia.app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.devicepolicy.ApiClient
import com.obvelia.app.PaymentInfo
import com.obvelia.app.interfaces.PagosInterface

/** The payments made on the credit, and how to pay. */
class PaymentsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        screen { message, column ->
            column.addView(Button(requireContext()).apply {
                text = "¿Cómo pagar?"
                setOnClickListener { startActivity(Intent(requireContext(), PaymentInfo::class.java)) }
            })
            val api = ApiClient()
            // There are two requests in sequence: the credit by enrollment key, then its payments
            // by that credit's id.
            val pagos = api.retrofit.create(PagosInterface::class.java).getData(loadCredito(api).id.toString())
            message.text = if (pagos.isEmpty()) "Aún no hay pagos registrados." else "Pagos realizados"
            pagos.forEach { column.addLine("${it.fecha}   ${it.tipo}   $${it.monto}") }
        }
}
