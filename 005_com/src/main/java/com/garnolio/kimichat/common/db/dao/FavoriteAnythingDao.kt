package com.garnolio.kimichat.common.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.garnolio.kimichat.common.db.data.DBFavoriteAnything
import kotlinx.coroutines.flow.Flow

@Dao
interface FavoriteAnythingDao {

    /**
     * Returns every stored favorite at once, in no guaranteed order; an empty table gives an empty
     * list.
     */
    @Query("SELECT * FROM DBFavoriteAnything")
    suspend fun getFavoriteList(): List<DBFavoriteAnything>

    /** Emits the favorite with this id again whenever the table changes. */
    @Query("SELECT * FROM DBFavoriteAnything WHERE id = :id")
    fun getFavoriteFlow(id: String): Flow<DBFavoriteAnything>

    /** Returns the number of rows deleted, 0 when the id is not stored. */
    @Query("DELETE FROM DBFavoriteAnything WHERE id = :id")
    suspend fun deleteFavorite(id: String): Int
}
