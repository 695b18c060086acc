/*
 * Room access for the apps table, which tracks each app through two flags: aplicado marks it as
 * applied, then aplicado_sync marks that the applied state was sent. Queries address rows by
 * db_id, while insert and update match on the generated id.
 */
package com.obvelia.app.database.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obvelia.app.database.data.local.entities.AppEntity

@Dao
interface AppDao {

    /**
     * With REPLACE, a row whose id already exists is deleted and rewritten; an entity left at id 0
     * gets a new generated id and adds a row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(app: AppEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(apps: List<AppEntity>)

    /**
     * Matches on the primary key id, not db_id, so the entity must carry the id read from the
     * table.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(app: AppEntity)

    @Query("SELECT * FROM apps")
    suspend fun getAll(): List<AppEntity>

    /**
     * Apps still waiting to be applied; markAsApplied moves them out of this set.
     */
    @Query("SELECT * FROM apps WHERE aplicado = false")
    suspend fun getUnappliedApps(): List<AppEntity>

    /**
     * Changes every row with that db_id, since db_id is not the primary key.
     */
    @Query("UPDATE apps SET aplicado = true WHERE db_id = :dbId")
    suspend fun markAsApplied(dbId: Int)

    // Setear aplicado_sync = true (marca éxito de envío)
    @Query("Update apps SET aplicado_sync = true where db_id = :dbId")
    suspend fun setAppliedSyncSuccess(dbId: Int)

    // Setear aplicado = false en todas las apps
    @Query("Update apps SET aplicado = false")
    suspend fun resetAppliedStatus()

    // Apps aplicadas (aplicado = true) cuyo envío está pendiente (aplicado_sync = false)
    @Query("SELECT * FROM apps WHERE aplicado_sync = false and aplicado = true")
    suspend fun getAppliedSyncPending(): List<AppEntity>

    /**
     * Removes all rows sharing that db_id.
     */
    @Query("DELETE FROM apps WHERE db_id = :dbId")
    suspend fun deletebyDbId(dbId: Int)

    @Query("DELETE FROM apps")
    suspend fun clear()

    /**
     * Only rows whose send has not yet succeeded change, so once aplicado_sync is true the retry
     * count stays as it is.
     */
    @Query("Update apps SET aplicado_sync_reintentos = :reintentos WHERE db_id = :dbId AND aplicado_sync = false")
    suspend fun updateAppliedSyncRetries(dbId: Int, reintentos: Int)

    @Query("Update apps SET aplicado_sync_reintentos = :reintentos WHERE db_id = :dbId AND aplicado_sync = false")
    suspend fun updateActionsRetries(dbId: Int, reintentos: Int)
}
