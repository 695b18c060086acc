/*
 * Room access for string settings stored as key and value rows, read one at a time by key or all
 * together.
 */
package com.obvelia.app.database.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obvelia.app.database.data.local.entities.SettingsEntity

@Dao
interface SettingsDao {

    /**
     * REPLACE conflicts only on the primary key id; with the default id 0 each insert gets a new
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(settings: SettingsEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(settings: List<SettingsEntity>)

    /**
     * Matches rows by id, not by key.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(settings: SettingsEntity)

    @Query("SELECT * FROM settings")
    suspend fun getAll(): List<SettingsEntity>

    /**
     * Returns null when no row has this key; key is backquoted because KEY is an SQL keyword.
     */
    @Query("SELECT * FROM settings WHERE `key` = :key")
    suspend fun get(key: String): SettingsEntity?

    @Query("DELETE FROM settings WHERE `key` = :key")
    suspend fun delete(key: String)

    @Query("DELETE FROM settings")
    suspend fun clear()
}
