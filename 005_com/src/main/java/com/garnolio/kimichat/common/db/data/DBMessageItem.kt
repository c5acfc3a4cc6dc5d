package com.garnolio.kimichat.common.db.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A chat message cached on this device: the message id, when it was created, its text, the chat
 * and group it belongs to, and the whole message encoded in [extra].
 */
@Entity(tableName = "DBMessageItem")
data class DBMessageItem(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: String = "",
    @ColumnInfo(name = "created_at")
    var createdAt: String = "",
    @ColumnInfo(name = "content")
    var content: String = "",
    @ColumnInfo(name = "chat_id")
    var chatId: String = "",
    @ColumnInfo(name = "group_id")
    var groupId: String = "",
    @ColumnInfo(name = "extra")
    var extra: String = "",
)
