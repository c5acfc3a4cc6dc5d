/*
 * Room entity for one chat row in table DBChatItem: a string id as primary key, name, update time,
 * pinned flag and free-form extra text, all defaulting when omitted.
 */
package com.garnolio.kimichat.common.db.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "DBChatItem", indices = [Index(value = ["id"], unique = true)])
data class DBChatItem(
    @ColumnInfo(name = "id") @PrimaryKey() var id: String="",
    @ColumnInfo(name = "name") var name: String="",
    @ColumnInfo(name = "update_time") val updateTime: Long = 0,
    @ColumnInfo(name = "pinned") val pinned : Boolean = false,
    @ColumnInfo(name = "extra") var extra : String = "",
)
