/*
 * Saves and loads one publish draft through the database's draft DAO, converting between
 * PublishDraft and its stored row. Every write and read uses the fixed DEFAULT_DRAFT_ID, so only
 * one draft is kept whatever the shareId is. The image list is stored as JSON text in the pic
 * column. Without a database, every call does nothing and getDraft returns a blank PublishDraft.
 */
package com.garnolio.kimichat.community.ui.publish

import com.garnolio.kimichat.common.db.KimiDatabase
import com.garnolio.kimichat.common.db.data.DBPublishDraftItem
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.community.data.DraftImage
import com.garnolio.kimichat.community.data.PublishDraft
import com.garnolio.kimichat.community.publish.IDraftManager

class DraftManager(val shareId: String, private val kimiDatabase: KimiDatabase? = null) :
    IDraftManager {

    companion object {
        const val TAG = "DraftManager"

        const val DEFAULT_DRAFT_ID = "5331bdf0-a922-4e7e-befa-ca55f6737e6c"
    }

    override suspend fun setDraft(draft: PublishDraft) {
        // Because the id is fixed, each save overwrites the earlier draft instead of adding a
        // second row.
        kimiDatabase?.publishDraftDao()?.insertOrUpdateDraft(
            DBPublishDraftItem(
                id = DEFAULT_DRAFT_ID,
                title = draft.title,
                content = draft.content,
                pic = if (draft.imageList.isEmpty()) "" else KimiJson.encode(draft.imageList),
                timestamp = draft.timestamp,
            )
        )
    }

    override suspend fun getDraft(): PublishDraft {
        val draft = kimiDatabase?.publishDraftDao()?.getDraft(DEFAULT_DRAFT_ID)
        return if (draft != null) {
            // When decoding pic yields null, the draft comes back with an empty image list rather
            // than failing.
            PublishDraft(
                title = draft.title,
                content = draft.content,
                timestamp = draft.timestamp,
                imageList = KimiJson.decode<List<DraftImage>>(draft.pic) ?: emptyList(),
            )
        } else {
            PublishDraft()
        }
    }

    override suspend fun clearAllDraft() {
        // A non-empty shareId is also used as a key to delete. The fixed draft id is always used.
        if (shareId.isNotEmpty()) {
            kimiDatabase?.publishDraftDao()?.deleteDraft(shareId)
            kimiDatabase?.publishDraftDao()?.deleteDraft(DEFAULT_DRAFT_ID)
        } else {
            kimiDatabase?.publishDraftDao()?.deleteDraft(DEFAULT_DRAFT_ID)
        }
    }
}
