package com.garnolio.kimichat.common.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.common.db.data.DBChatItem
import com.garnolio.kimichat.common.json.KimiJson

@Dao
interface ChatDao {

    /** Every stored chat, in no guaranteed order. */
    @Query("SELECT * FROM DBChatItem")
    suspend fun getChats(): List<DBChatItem>

    /** The stored chat with this id, or null. */
    @Query("SELECT * FROM DBChatItem WHERE id = :id")
    suspend fun getChat(id: String): DBChatItem?

    /** Stores the row, replacing a stored row with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChat(item: DBChatItem)

    /** Deletes every chat whose id is not in [ids]; an empty list deletes all chats. */
    @Query("DELETE FROM DBChatItem WHERE id NOT IN (:ids)")
    suspend fun deleteChatsNotIn(ids: List<String>)

    /**
     * Stores [chat] with its pinned flag. A row that is already stored unchanged is not written
     * again; the result tells whether a row was written.
     */
    suspend fun saveChat(chat: Chat, pinned: Boolean): Boolean {
        // extra holds the whole chat as JSON, so any change to the chat, not only to its name or
        // time, makes a different row.
        val item = DBChatItem(
            id = chat.id,
            name = chat.name,
            updateTime = chat.updateTimeMillis,
            pinned = pinned,
            extra = KimiJson.encode(chat),
        )
        // Data class equality compares all five columns, including the JSON and the pinned flag,
        // so a change to any of them rewrites the row.
        if (getChat(chat.id) == item) {
            return false
        }
        insertChat(item)
        return true
    }
}
