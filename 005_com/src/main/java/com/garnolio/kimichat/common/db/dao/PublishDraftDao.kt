package com.garnolio.kimichat.common.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garnolio.kimichat.common.db.data.DBPublishDraftItem

/**
 * insertOrUpdateDraft keeps one row per id. deleteDraft with an unknown id deletes nothing and
 * does not throw.
 */
@Dao
interface PublishDraftDao {

    /** Stores the draft, replacing a stored draft with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateDraft(item: DBPublishDraftItem)

    /** The draft with this id, or null. */
    @Query("SELECT * FROM DBPublishDraftItem WHERE id = :id")
    suspend fun getDraft(id: String): DBPublishDraftItem?

    @Query("DELETE FROM DBPublishDraftItem WHERE id = :id")
    suspend fun deleteDraft(id: String)
}
