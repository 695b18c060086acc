/*
 * One setting row; id is generated when left at 0, and lookups go by key.
 */
package com.obvelia.app.database.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "settings")
data class SettingsEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val key: String,
    val value: String
)
