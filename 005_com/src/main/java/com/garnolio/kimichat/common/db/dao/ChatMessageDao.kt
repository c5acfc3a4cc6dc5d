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


}
