package com.obvelia.app.models

import com.google.gson.annotations.SerializedName

//Data classes para las notificaciones
data class Notificacion(
    @SerializedName("id")
    val id: Int,
    @SerializedName("tipo")
    val tipo: Int,
    @SerializedName("fecha")
    val fecha: String,
    @SerializedName("hora")
    val hora: String,
    @SerializedName("titulo")
    val titulo: String,
    @SerializedName("mensaje")
    val mensaje: String
)
