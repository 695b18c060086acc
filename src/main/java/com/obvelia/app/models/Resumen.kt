package com.obvelia.app.models

class Resumen(next_lock_date: String, siguiente_pago: String, progreso: Double,
                   abonado: Double, enganche: Double, balance: Double, enrolamiento: String, enrolamiento_estatus: Int)
