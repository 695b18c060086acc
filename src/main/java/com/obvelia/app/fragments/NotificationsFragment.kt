/*
 * Loads the credit's notifications into an expandable list. Each group shows a title and a
 * date-time, and the message is the group's only child.
 */
package com.obvelia.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import app.devicepolicy.ApiClient
import app.ui.list.NotificationAdapter
import com.obvelia.app.interfaces.NotificacionesInterface

/** The credit's notifications: titles and dates, each opening its message. */
class NotificationsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ExpandableListView(requireContext())
        // The list is given as content, so it replaces the scrolling column of screen.
        return screen(list) { message, _ ->
            val api = ApiClient()
            val notificaciones = api.retrofit.create(NotificacionesInterface::class.java).getData(loadCredito(api).id.toString())
            message.text = if (notificaciones.isEmpty()) "Sin notificaciones." else "Notificaciones"
            // The three arrays are filled in the same order, so group i, its date and its child
            // all come from notification i.
            list.setAdapter(NotificationAdapter().apply {
                context = requireContext()
                groups = notificaciones.map { it.titulo }.toTypedArray()
                dates = notificaciones.map { "${it.fecha} ${it.hora}" }.toTypedArray()
                children = notificaciones.map { arrayOf(it.mensaje) }.toTypedArray()
            })
        }
    }
}
