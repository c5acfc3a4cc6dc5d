/*
 * Stores one publish draft through the database's draft DAO. setDraft writes the draft under
 * DEFAULT_DRAFT_ID, saving its images as JSON. getDraft reads that same row back. clearAllDraft
 * deletes that row, and also the shareId row when shareId is not empty. With no database, writes
 * and deletes do nothing and reads return an empty draft.
 */
package com.garnolio.kimichat.community.ui.publish

import com.garnolio.kimichat.common.db.KimiDatabase
import com.garnolio.kimichat.common.db.data.DBPublishDraftItem
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.community.data.DraftImage
import com.garnolio.kimichat.community.data.PublishDraft
import com.garnolio.kimichat.community.publish.IDraftManager

/**
 * 草稿管理器
 * @param shareId 不为空时，清除草稿时也按该 id 删除；默认草稿总是删除
 */
public class DraftManager(
  public val shareId: String,
  private val kimiDatabase: KimiDatabase? = null,
) : IDraftManager {
  
  /**
   * Insert-or-update is keyed on the fixed id, so each save replaces the previous draft instead of
   * adding a row; shareId plays no part in saving.
   */
  public override suspend fun setDraft(draft: PublishDraft) {
    kimiDatabase?.publishDraftDao()?.insertOrUpdateDraft(
      DBPublishDraftItem(
        id = DEFAULT_DRAFT_ID,
        title = draft.title,
        content = draft.content,
        pic = run {
          when {
            draft.imageList.isEmpty() -> ""
            else -> {
              KimiJson.encode(draft.imageList)
            }
          }
        },
        timestamp = draft.timestamp,
        "",
      )
    )
  }
  
  public override suspend fun getDraft(): PublishDraft {
    return when (
      val dbDraft = kimiDatabase?.publishDraftDao()?.getDraft(id = DEFAULT_DRAFT_ID)
    ) {
      // A missing row, or no database at all, gives a default PublishDraft.
      null -> PublishDraft()
      else -> {
        PublishDraft(
          title = dbDraft.title,
          content = dbDraft.content,
          imageList = run {
            // The decode is nullable and orEmpty turns a null result into an empty list, so the
            // returned draft always has a non-null image list.
            KimiJson.decode<List<DraftImage>?>(dbDraft.pic)
            .orEmpty()
          },
          timestamp = dbDraft.timestamp,
        )
      }
    }
  }
  
  public override suspend fun clearAllDraft() {
    when {
      // A non-empty shareId also deletes that id; the default draft is always removed.
      shareId.isNotEmpty() -> {
        kimiDatabase?.publishDraftDao()?.deleteDraft(id = shareId)
        kimiDatabase?.publishDraftDao()?.deleteDraft(id = DEFAULT_DRAFT_ID)
      }
      else -> {
        kimiDatabase?.publishDraftDao()?.deleteDraft(id = DEFAULT_DRAFT_ID)
      }
    }
  }
  
  public companion object {
    public const val TAG: String = "DraftManager"
    public const val DEFAULT_DRAFT_ID: String = "5331bdf0-a922-4e7e-befa-ca55f6737e6c"
  }
}
