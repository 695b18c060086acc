/*
 * Without SerializedName, Gson matches JSON keys to these constructor property names exactly,
 * snake_case included.
 */
package com.obvelia.app.models

class Resumen(val next_lock_date: String, val siguiente_pago: String, val progreso: Double,
                   val abonado: Double, val enganche: Double, val balance: Double, val enrolamiento: String, val enrolamiento_estatus: Int)
