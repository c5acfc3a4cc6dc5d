package com.garnolio.kimichat.common.db.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One favorite of the user (a message, a file, ...), keyed by its id; [type] tells what kind of
 * thing it is and [timestamp] when it was saved.
 */
@Entity(tableName = "DBFavoriteAnything")
data class DBFavoriteAnything(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: String = "",
    @ColumnInfo(name = "title")
    var title: String = "",
    @ColumnInfo(name = "content")
    var content: String = "",
    @ColumnInfo(name = "file")
    var file: String = "",
    @ColumnInfo(name = "timestamp")
    var timestamp: Long = 0L,
    @ColumnInfo(name = "type")
    var type: String = "",
    @ColumnInfo(name = "extra")
    var extra: String = "",
)
