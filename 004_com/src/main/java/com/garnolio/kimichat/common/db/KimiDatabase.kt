/*
 * Declares the Room database for messages, chats, drafts, favorites, pinned messages and Kimi Plus
 * items, and keeps one process-wide open instance. init builds it from getDatabaseBuilder(uid)
 * under a mutex, instance() reads it without building, and logout closes and clears it. Once a
 * database is open, init for a different uid still returns that first database until logout runs.
 */
package com.garnolio.kimichat.common.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.garnolio.kimichat.common.db.dao.ChatDao
import com.garnolio.kimichat.common.db.dao.ChatMessageDao
import com.garnolio.kimichat.common.db.dao.FavoriteAnythingDao
import com.garnolio.kimichat.common.db.dao.KimiPlusDao
import com.garnolio.kimichat.common.db.dao.MessagePinnedDao
import com.garnolio.kimichat.common.db.dao.PublishDraftDao
import com.garnolio.kimichat.common.db.data.DBChatItem
import com.garnolio.kimichat.common.db.data.DBChatMessage
import com.garnolio.kimichat.common.db.data.DBFavoriteAnything
import com.garnolio.kimichat.common.db.data.DBKimiPlusItem
import com.garnolio.kimichat.common.db.data.DBMessagePinned
import com.garnolio.kimichat.common.db.data.DBPublishDraftItem
import com.garnolio.kimichat.common.getDatabaseBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Database(
    entities = [
        DBChatMessage::class,
        DBKimiPlusItem::class,
        DBPublishDraftItem::class,
        DBFavoriteAnything::class,
        DBMessagePinned::class,
        DBChatItem::class,
    ], version = 7, exportSchema = true,
)
abstract class KimiDatabase : RoomDatabase() {
    // Dao在这里统一声明
    abstract fun kimiPlusItemDao(): KimiPlusDao

    abstract fun chatMessageDao(): ChatMessageDao

    abstract fun publishDraftDao(): PublishDraftDao

    abstract fun favoriteAnythingDao(): FavoriteAnythingDao

    abstract fun messagePinnedDao(): MessagePinnedDao

    abstract fun chatDao(): ChatDao

    companion object {
        const val TAG = "KimiDatabase"

        /**
         * Volatile so that instance() and logout(), which take no lock, see the value written
         * inside init.
         */
        @Volatile
        private var instance: KimiDatabase? = null

        private var localCurrentUid: String? = null
        private val mutex = Mutex()

        suspend fun init(uid: String): KimiDatabase {
            mutex.withLock {
                if (instance == null) {
                    localCurrentUid = uid
                    if (instance == null) {
                        getDatabaseBuilder(uid).buildDatabase().also { instance = it }
                    }
                }
                // This is either the database that already existed or the one just built, whatever
                // uid was passed in.
                return instance as KimiDatabase
            }
        }

        private fun RoomDatabase.Builder<KimiDatabase>.buildDatabase(): KimiDatabase {
            // Queries run on Dispatchers.IO. Passing true to the destructive fallback asks Room to
            // drop all tables when it rebuilds because no migration matches the stored version.
            return this.setQueryCoroutineContext(Dispatchers.IO)
                .fallbackToDestructiveMigration(true)
                // The project holds no migration class (KimiDatabaseMigration is missing), so an
                // older stored version is rebuilt by the destructive fallback above.
                .build()
        }

        fun instance(): KimiDatabase? {
            return instance
        }

        /**
         * Runs without the mutex. Afterwards instance() returns null until init is called again.
         */
        fun logout() {
            instance?.close()
            instance = null
        }
    }
}
