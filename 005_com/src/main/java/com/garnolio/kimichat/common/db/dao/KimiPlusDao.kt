package com.garnolio.kimichat.common.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garnolio.kimichat.common.db.data.DBKimiPlusItem

/**
 * The two updateKimiPlusInfo overloads share one name and differ only in taking one item or a
 * list.
 */
@Dao
interface KimiPlusDao {

    /** Stores the item, replacing a stored item with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateKimiPlusInfo(item: DBKimiPlusItem)

    /** Stores all items in one transaction, replacing stored items with the same ids. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateKimiPlusInfo(items: List<DBKimiPlusItem>)

    /** The item with this id; throws when there is none. */
    @Query("SELECT * FROM DBKimiPlusItem WHERE id = :id")
    suspend fun getKimiPlus(id: String): DBKimiPlusItem

    /**
     * Returns every cached agent, in no guaranteed order; an empty table gives an empty list.
     */
    @Query("SELECT * FROM DBKimiPlusItem")
    suspend fun getAllKimiPlus(): List<DBKimiPlusItem>
}
