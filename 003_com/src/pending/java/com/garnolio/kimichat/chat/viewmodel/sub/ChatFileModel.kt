/*
 * Holds the chat input's file and image state: the uploaded file list, recommended prompts, the
 * token-limit tip, and the states for image preview, editing, capture, clipping and sharing. Most
 * properties are delegated to KimiMutableState, so reads and writes go through that holder. The
 * parsed flag is stored, not computed, so checkAllFilesParsed must be called again whenever the
 * list or a file's parse state changes. Preview page selection remembers the last index, so
 * community button tracking fires once per page change.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.chat.v1.EnhancedPrompt
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.state.ImageEditState
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.image.EditingImageState
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.image.ImageClipState
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.media.MediaResult
import kotlinx.serialization.Transient

@Immutable
class ChatFileModel : BaseModel() {
    /**
     * Marked transient for kotlinx serialization, so the list is skipped when the model is
     * serialized.
     */
    @Transient
    var uploadFiles: MutableList<FileUploadInfo> = kimiMutableStateListOf<FileUploadInfo>()
    var recommendPromptHint by KimiMutableState(EnhancedPrompt())
    var recommendPromptList by KimiMutableState(emptyList<EnhancedPrompt>())
    /**
     * Set once from the starting value of recommendPromptList, which is empty, so it starts true
     * and does not follow later changes to that list.
     */
    var enabledRecommendPromptList by KimiMutableState(recommendPromptList.isEmpty())

    @Transient
    var hasFileAndAllFileParsed by KimiMutableState(false)

    fun checkAllFilesParsed() {
        // True only when there is at least one file and every file reports parsed; an empty list
        // gives false rather than the vacuous true of all().
        hasFileAndAllFileParsed = uploadFiles.isNotEmpty() && uploadFiles.all { it.fileParsed() }
    }

    var showTokenOverSize by KimiMutableState(false)

    fun setTokenOverSizeTips(value: Boolean) {
        showTokenOverSize = value
    }

    /**
     * Clears the list together with both flags that depend on it, so no stale tip or parsed state
     * outlives the files.
     */
    fun clearFileStatus() {
        uploadFiles.clear()
        setTokenOverSizeTips(false)
        hasFileAndAllFileParsed = false
    }

    /**
     * Scans in list order and returns the index of the first image whose handling failed and which
     * has not yet been shown, or -1 if there is none; for example, [pdf, failed shown image,
     * failed unshown image] gives 2.
     */
    fun getFirstUnVisibleUploadFailedImageIndex(): Int {
        uploadFiles.forEachIndexed { index, attachment ->
            if (CommonFileUtils.isImageType(attachment.type) && !attachment.isShowed && attachment.isHandlerFailed) {
                return index
            }
        }
        return -1
    }

    /**
     * Counts by the attachment's own image flag, so entries with a null attachment are not
     * counted; this differs from the type check used in the method above.
     */
    fun getUploadImageCount(): Int {
        return uploadFiles.count {
            it.attachment?.isImageType == true
        }
    }

    var imagePreviewState by KimiMutableState(ImagePreviewState())
    var hideImagePreviewBottomBar by KimiMutableState(false)
    var imageEditPreviewState by KimiMutableState(ImageEditState())
    var editingImageState by KimiMutableState(EditingImageState())

    var imageCapture by KimiMutableState(ImageCaptureState())

    val captureMode: MutableState<Int> = KimiMutableState(0)

    var imageClipState by KimiMutableState(ImageClipState())
    var imageTableShareState: MediaShareState by KimiMutableState(MediaShareState.None)

    fun showImgSharePanel(result: MediaResult) {
        imageTableShareState = MediaShareState.ShowImagePanel(result)
    }

    /**
     * Plain field rather than observable state; -1 means no preview page has been selected yet.
     */
    var currentSelectIndex = -1

    fun resetCurrentSelectIndex() {
        currentSelectIndex = -1
    }

    fun onPreviewImagePageSelect(index: Int, result: MediaResult) {
        // A repeated call for the same page is ignored, so tracking is sent once per page change;
        // resetCurrentSelectIndex lets the first page be tracked again.
        if (currentSelectIndex != index) {
            currentSelectIndex = index
            if (imagePreviewState.isFromCommunity) {
                // For community previews, one view event is reported for each bottom action,
                // labelled by that action.
                imagePreviewState.bottomAction.forEach { bottom ->
                    CommunityTracker.picPreviewButtonView(
                        from = imagePreviewState.enterFrom, button = when (bottom) {
                            PreviewBottomAction.SAVE -> "保存至相册"
                            PreviewBottomAction.COMMUNITY_ASK -> "kimi一下"
                            else -> ""
                        }
                    )
                }
            }
        }
    }
}
