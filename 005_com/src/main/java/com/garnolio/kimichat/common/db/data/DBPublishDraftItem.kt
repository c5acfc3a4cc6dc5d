/*
 * Room entity for one publish draft, keyed by a string id, holding its title, content, picture
 * string, timestamp and a free-form extra column.
 */
package com.garnolio.kimichat.common.db.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "DBPublishDraftItem",
    indices = [
        Index(value = ["id", "title", "content"]),
        Index(value = ["id"], unique = true),
    ]
)
/**
 * Every property has a default, so the class can be built with no arguments; the primary key id
 * defaults to empty, so callers must set it.
 */
data class DBPublishDraftItem(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: String = "",

    @ColumnInfo(name = "title")
    var title: String = "",
    @ColumnInfo(name = "content")
    var content: String = "",
    @ColumnInfo(name = "pic")
    var pic: String = "",
    @ColumnInfo(name = "timestamp")
    var timestamp: Long = 0L,
    @ColumnInfo(name = "extra")
    var extra: String = "",
)
