/*
 * Reads the cached backend configuration and shows the value of the key phone, or a not-configured
 * notice when there is none. A call button is wired to ClickAction kind 0 with the whole
 * configuration list.
 */
package com.obvelia.app

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.devicepolicy.ClickAction
import config.AppConfigHelper

/** How to pay: the payment phone from the backend's configuration, with a button that dials it. */
class PaymentInfo : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getConfig reads only the cached list, with no network call; an empty cache gives an
        // empty list and so the not-configured text.
        val configuracion = AppConfigHelper(this).getConfig()
        val phone = configuracion.find { it.key == "phone" }?.value
        val info = TextView(this).apply {
            text = if (phone == null) "Sin teléfono de pagos configurado." else "Para pagar, llame al $phone."
        }
        val call = Button(this).apply {
            text = "Llamar"
            setOnClickListener(ClickAction(0, configuracion, this@PaymentInfo))
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(info)
            addView(call)
        })
    }
}
