/*
 * Shows the credit summary in the message line and the credit's questions in an expandable list,
 * where each title opens its single description.
 */
package com.obvelia.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import app.devicepolicy.ApiClient
import app.ui.list.FaqAdapter
import com.obvelia.app.interfaces.FaqsInterface
import com.obvelia.app.models.Credito

/** The credit of this phone, then its questions and answers. */
class HomeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val faqs = ExpandableListView(requireContext())
        // The list is passed as content, so screen shows it in place of its scrolling column,
        // which goes unused here.
        return screen(faqs) { message, _ ->
            val api = ApiClient()
            val credito = loadCredito(api)
            message.text = creditSummary(credito)
            val list = api.retrofit.create(FaqsInterface::class.java).getData(credito.id.toString())
            if (list.isEmpty()) message.append("\n\nSin preguntas frecuentes.")
            // Titles and answers are parallel arrays: group i is list[i].titulo, and its only
            // child is the descripcion of that same entry.
            faqs.setAdapter(FaqAdapter(requireActivity(), list.map { it.titulo }.toTypedArray(), list.map { arrayOf(it.descripcion) }.toTypedArray()))
        }
    }
}

/**
 * Shared with HomeLockedFragment. progreso is a fraction, so 0.456 becomes 45.6 and then 45 after
 * toInt truncates it.
 */
internal fun creditSummary(credito: Credito): String =
    "Crédito ${credito.folio}: ${credito.marca} ${credito.modelo}\n" +
        "Monto: $${credito.credito} en ${credito.plazos} plazos, enganche $${credito.enganche}\n" +
        "Abonado: $${credito.abonado}   Saldo: $${credito.balance}\n" +
        "Avance: ${(credito.progreso * 100).toInt()}%   Estatus: ${credito.estatus}\n" +
        "Próximo pago: ${credito.vencimiento}\n" +
        "Fecha de bloqueo: ${credito.proximo_bloqueo} (en ${credito.proximo_bloqueo_dias} días)"
