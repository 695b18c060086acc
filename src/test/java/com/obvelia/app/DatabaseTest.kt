/*
 * Exercises the app and settings DAOs of AppDatabase in one test on Dispatchers.IO. app builds
 * entities that differ only in db_id and name, so rows can share an id.
 */
package com.obvelia.app

import com.obvelia.app.TestSupport.context
import com.obvelia.app.database.data.local.AppDatabase
import com.obvelia.app.database.data.local.entities.AppEntity
import com.obvelia.app.database.data.local.entities.SettingsEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private fun app(dbId: Int, name: String) = AppEntity(db_id = dbId, nombre = name, nombre_package = "org.example.$name", tipo = 1, link = "", accion = 1, estatus = 1)

    @Test
    fun daoQueries() = runBlocking(Dispatchers.IO) {
        val db = AppDatabase.getInstance(context)
        val apps = db.appDao()
        // Two rows share db_id 7, so every call keyed by db_id affects both of them.
        apps.insertAll(listOf(app(7, "notas"), app(7, "notas2"), app(8, "clima")))
        apps.markAsApplied(7)
        // markAsApplied(7) marks both id-7 rows, which leaves only clima unapplied.
        assertEquals(listOf("clima"), apps.getUnappliedApps().map { it.nombre })
        apps.setAppliedSyncSuccess(8)
        apps.updateAppliedSyncRetries(7, 2)
        apps.updateAppliedSyncRetries(8, 2)
        // Both id-7 rows get their retry flag, while row 8, already synced by
        // setAppliedSyncSuccess, keeps its flag false even after updateAppliedSyncRetries(8, 2).
        assertEquals(listOf(false to true, false to true, true to false), apps.getAll().map { it.aplicado_sync to it.aplicado_sync_reintentos })
        // Pending means applied but not yet synced, which matches the two id-7 rows.
        assertEquals(listOf("notas", "notas2"), apps.getAppliedSyncPending().map { it.nombre })
        val clima = apps.getAll().single { it.db_id == 8 }
        apps.update(clima.copy(nombre = "clima2", aplicado = true))
        // resetAppliedStatus clears the applied flag on every row, so clima2, just updated to
        // applied, counts as unapplied again.
        apps.resetAppliedStatus()
        assertEquals(listOf("notas", "notas2", "clima2"), apps.getUnappliedApps().map { it.nombre })
        apps.deletebyDbId(7)
        // deletebyDbId removes both rows with id 7.
        assertEquals(listOf(8), apps.getAll().map { it.db_id })
        apps.clear()
        assertEquals(0, apps.getAll().size)

        val settings = db.settingsDao()
        settings.insert(SettingsEntity(key = "tema", value = "claro"))
        settings.insert(SettingsEntity(key = "idioma", value = "es"))
        val tema = settings.get("tema")!!
        settings.update(tema.copy(value = "oscuro"))
        assertEquals("oscuro", settings.get("tema")!!.value)
        settings.delete("tema")
        assertNull(settings.get("tema"))
        // Deleting by key leaves the other setting in place.
        assertEquals(listOf("idioma"), settings.getAll().map { it.key })
        settings.clear()
        assertEquals(0, settings.getAll().size)
    }
}
