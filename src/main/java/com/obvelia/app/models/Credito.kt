/*
 * Gson model of one credit record returned by CreditoInterface and EnrollmentByUidInterface, with
 * each property bound to its JSON key through SerializedName.
 */
package com.obvelia.app.models

import com.google.gson.annotations.SerializedName

/**
 * Amounts, dates and status are held as Strings and need parsing before arithmetic or comparison;
 * only id and proximo_bloqueo_dias are Int and progreso is Float, so the JSON values for those
 * must fit their types.
 */
data class Credito (
    @SerializedName("id") val id: Int,
    @SerializedName("folio") val folio: String,
    @SerializedName("marca") val marca: String,
    @SerializedName("modelo") val modelo: String,
    @SerializedName("credito") val credito: String,
    @SerializedName("plazos") val plazos: String,
    @SerializedName("enganche") val enganche: String,
    @SerializedName("abonado") val abonado: String,
    @SerializedName("balance") val balance: String,
    @SerializedName("enrolamiento") val enrolamiento: String,
    @SerializedName("fecha") val fecha: String,
    @SerializedName("vencimiento") val vencimiento: String,
    @SerializedName("proximo_bloqueo") val proximo_bloqueo: String,
    @SerializedName("proximo_bloqueo_recordatorio") val proximo_bloqueo_recordatorio: String,
    @SerializedName("proximo_bloqueo_dias") val proximo_bloqueo_dias: Int,
    @SerializedName("progreso") val progreso: Float,
    @SerializedName("recordatorio") val recordatorio: String,
    @SerializedName("estatus") val estatus: String
)
