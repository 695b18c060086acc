/*
 * One row of the apps table: id is the local generated key, while db_id is what the DAO queries
 * filter on.
 */
package com.obvelia.app.database.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * aplicado and aplicado_sync default to false, so a new row starts unapplied and unsent.
 */
@Entity(tableName = "apps")
data class AppEntity(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    val db_id: Int,
    val nombre: String,
    val nombre_package: String,
    val tipo: Int,
    val link: String,
    val accion: Int,
    val accion_reintentos: Int = 0,
    var aplicado: Boolean = false,
    val aplicado_sync: Boolean = false,
    val aplicado_sync_reintentos: Boolean = false,
    val reintentos: Int = 0,
    val estatus: Int,
)
