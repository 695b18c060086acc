/*
 * Gson maps a JSON object to this record; monto and fecha stay as unparsed strings.
 */
package com.obvelia.app.models

import com.google.gson.annotations.SerializedName

data class Pago(
    @SerializedName("id")
    val id: Int,
    @SerializedName("tipo")
    val tipo: String,
    @SerializedName("monto")
    val monto: String,
    @SerializedName("fecha")
    val fecha: String
)
