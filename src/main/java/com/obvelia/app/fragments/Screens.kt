/*
 * Shared helpers of the credit fragments. loadCredito turns the stored enrollment key into a
 * credit, and screen builds the common layout and runs a loader on the fragment's lifecycle scope.
 */
package com.obvelia.app.fragments

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.devicepolicy.ApiClient
import com.obvelia.app.interfaces.EnrollmentByUidInterface
import com.obvelia.app.models.Credito
import kotlinx.coroutines.launch

/** The credit of this phone's enrollment code ("enrolamiento"), which the other calls take their id from. */
internal suspend fun Fragment.loadCredito(api: ApiClient): Credito {
    val code = requireContext().getSharedPreferences("AppConfig", Context.MODE_PRIVATE).getString("enrolamiento", null)
    // Every fragment first makes this request to get the credit id that its own request needs.
    return api.retrofit.create(EnrollmentByUidInterface::class.java).getData(code.toString())
}

/**
 * A plain screen: a message line, then the given content, or else a scrolling column that [load]
 * fills; errors of [load] go to the message line.
 */
internal fun Fragment.screen(content: View? = null, load: suspend (message: TextView, column: LinearLayout) -> Unit): View {
    val context = requireContext()
    val message = TextView(context).apply { setPadding(32, 32, 32, 16) }
    val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 0, 32, 32) }
    val layout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(message)
        addView(content ?: ScrollView(context).apply { addView(column) })
    }
    // The loader starts on the lifecycle scope's main dispatcher, so it may set the views
    // directly. The scope ties the load to the fragment's lifecycle.
    lifecycleScope.launch {
        try {
            load(message, column)
        } catch (e: Exception) {
            message.text = "No se pudo cargar la información: ${e.message}"
        }
    }
    return layout
}

/**
 * Appends one padded text row to the column and returns that row.
 */
internal fun LinearLayout.addLine(text: String): TextView =
    TextView(context).also { it.text = text; it.setPadding(0, 8, 0, 8); addView(it) }
