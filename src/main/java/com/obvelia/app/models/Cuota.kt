/*
 * Gson maps a JSON object to this record; fecha, abono, balance and estatus stay as unparsed
 * strings.
 */
package com.obvelia.app.models

import com.google.gson.annotations.SerializedName

data class Cuota(
    @SerializedName("id")
    val id: Int,
    @SerializedName("fecha")
    val fecha: String,
    @SerializedName("abono")
    val abono: String,
    @SerializedName("balance")
    val balance: String,
    @SerializedName("estatus")
    val estatus: String
)
