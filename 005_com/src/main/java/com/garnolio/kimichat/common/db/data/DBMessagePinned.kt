package com.garnolio.kimichat.common.db.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A pinned message as kept on this device, keyed by its id; the columns follow the
 * `DBMessagePinned` table of the database.
 */
@Entity(tableName = "DBMessagePinned")
data class DBMessagePinned(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: String = "",
    @ColumnInfo(name = "name")
    var name: String = "",
    @ColumnInfo(name = "created_at")
    var createdAt: String = "",
    @ColumnInfo(name = "updated_at")
    var updatedAt: String = "",
    @ColumnInfo(name = "status")
    var status: String = "",
    @ColumnInfo(name = "type")
    var type: String = "",
    @ColumnInfo(name = "extra")
    var extra: String = "",
)
