/*
 * Exposes database construction as a plain function value that returns a new Room database.
 */
package com.garnolio.kimichat

import androidx.room.RoomDatabase
import androidx.room.util.findAndInstantiateDatabaseImpl
import com.garnolio.kimichat.common.db.KimiDatabase

object KimiDatabaseFactory : () -> RoomDatabase {
    override fun invoke(): RoomDatabase {
        // Instantiates the generated KimiDatabase implementation by class.
        return findAndInstantiateDatabaseImpl<KimiDatabase, KimiDatabase>(KimiDatabase::class.java)
    }
}
