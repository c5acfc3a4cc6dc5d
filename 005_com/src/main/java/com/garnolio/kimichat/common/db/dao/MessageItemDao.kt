package com.garnolio.kimichat.common.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garnolio.kimichat.common.db.data.DBMessageItem

/**
 * getChat returns an empty list, not null, when no messages of that chat are cached.
 */
@Dao
interface MessageItemDao {

    /** Stores the message, replacing a stored message with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateChat(item: DBMessageItem)

    /** Stores all messages in one transaction. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateChats(list: List<DBMessageItem>)

    /** The cached messages of one chat, in no guaranteed order. */
    @Query("SELECT * FROM DBMessageItem WHERE chat_id = :chatId")
    suspend fun getChat(chatId: String): List<DBMessageItem>
}
