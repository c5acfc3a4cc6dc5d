package com.garnolio.kimichat.common.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garnolio.kimichat.common.db.data.DBChatMessage

@Dao
interface ChatMessageDao {

    /**
     * Replaces any existing row with the same primary key, so calling this again for a stored
     * message overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateChat(message: DBChatMessage)


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateChats(messages: List<DBChatMessage>)

    /**
     * Rows come back in no guaranteed order.
     */
    @Query("SELECT * FROM DBChatMessage WHERE chat_id = :chatId")
    suspend fun getChat(chatId: String): List<DBChatMessage>

    /**
     * With an empty ids list the IN list has no placeholders.
     */
    @Query("DELETE FROM DBChatMessage WHERE chat_id = :chatId AND id NOT IN (:ids)")
    suspend fun deleteChatsNotIn(chatId: String, ids: List<String>)

    /** Stored rows of this message in this chat at this event offset (0 or 1). */
    @Query("SELECT COUNT(*) FROM DBChatMessage WHERE chat_id = :chatId AND id = :messageId AND event_offset = :eventOffset")
    suspend fun countMessagesByEventOffset(chatId: String, messageId: String, eventOffset: Int): Int

    /** Stored rows of this message in this chat with this status name (0 or 1). */
    @Query("SELECT COUNT(*) FROM DBChatMessage WHERE chat_id = :chatId AND id = :messageId AND status = :status")
    suspend fun countMessagesByStatus(chatId: String, messageId: String, status: String): Int


}
