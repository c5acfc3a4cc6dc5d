package com.garnolio.kimichat.common.db.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A Kimi+ agent as it is cached on this device, keyed by its id. Every column defaults to an empty
 * string so a row can be built with no arguments.
 */
@Entity(tableName = "DBKimiPlusItem")
data class DBKimiPlusItem(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: String = "",
    @ColumnInfo(name = "avatar")
    var avatar: String = "",
    @ColumnInfo(name = "name")
    var name: String = "",
    @ColumnInfo(name = "introduction")
    var introduction: String = "",
    @ColumnInfo(name = "user_name")
    var userName: String = "",
    @ColumnInfo(name = "extra")
    var extra: String = "",
)
