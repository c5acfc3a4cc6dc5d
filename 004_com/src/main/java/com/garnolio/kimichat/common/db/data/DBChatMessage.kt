/*
 * Room entity for one chat message, tied to its chat through chat_id, with a string id as primary
 * key, an event offset, a status string and free-form extra text.
 */
package com.garnolio.kimichat.common.db.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Besides the unique index on id, a composite index covers id together with chat_id.
 */
@Entity(
    tableName = "DBChatMessage",
    indices = [
        Index(value = ["id","chat_id"]),
        Index(value = ["id"], unique = true),
    ]
)
data class DBChatMessage(
    @ColumnInfo(name = "id") @PrimaryKey() var id: String = "",
    @ColumnInfo(name = "chat_id") var chatId: String="",
    @ColumnInfo(name = "event_offset") val eventOffset : Int = 0,
    @ColumnInfo(name = "status") val status : String = "",
    @ColumnInfo(name = "extra") var extra : String = "",
)
