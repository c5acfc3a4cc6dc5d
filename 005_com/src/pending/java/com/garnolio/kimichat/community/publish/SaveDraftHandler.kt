/*
 * Saves the current title, body text and successfully parsed uploaded images as a draft through
 * the view model's draftManager; share-type publishes are never saved.
 */
package com.garnolio.kimichat.community.publish

import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.community.data.DraftImage
import com.garnolio.kimichat.community.data.PublishDraft
import com.garnolio.kimichat.community.logic.CommunityEvents

class SaveDraftHandler(private val viewModel: PublishViewModel) {
    suspend operator fun invoke(event: CommunityEvents.PublishPage.SaveDraft) {
        // Share publishes return before reading anything, leaving any existing draft untouched.
        if (viewModel.model.isSharePublishType()) return
        val title = viewModel.model.titleText
        val content = viewModel.model.contentText

        // Only successfully parsed uploads are kept in the draft
        val images = viewModel.publishUploadFiles
            .filter { it.status == FileUploadInfo.ParseSuccess }
            .map {
                // Missing attachment or media data fall back to empty strings and zero sizes
                // rather than dropping the image.
                DraftImage(
                    name = it.name,
                    url = it.attachment?.blob?.signUrl ?: "",
                    id = it.attachment?.id ?: "",
                    width = it.mediaResult?.width ?: 0,
                    height = it.mediaResult?.height ?: 0,
                )
            }
        val draft = PublishDraft(title, content, images)
        viewModel.draftManager.setDraft(draft)
    }
}
