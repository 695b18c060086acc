/*
 * A Room database of the app and settings entities, with one instance per process that is built on
 * first request.
 */
package com.obvelia.app.database.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.obvelia.app.database.data.local.dao.AppDao
import com.obvelia.app.database.data.local.dao.SettingsDao
import com.obvelia.app.database.data.local.entities.AppEntity
import com.obvelia.app.database.data.local.entities.SettingsEntity

@Database(entities = [AppEntity::class, SettingsEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun appDao(): AppDao
    abstract fun settingsDao(): SettingsDao

    companion object {
        @Volatile private var instance: AppDatabase? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized stops two threads from each building one. Passing
         * the application context means no activity is held by the instance.
         */
        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "obvelia.db")
                .build().also { instance = it }
        }
    }
}
