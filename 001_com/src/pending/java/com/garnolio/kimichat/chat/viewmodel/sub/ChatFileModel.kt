/*
 * Holds the observable attachment state for a chat: uploaded files, recommended prompts, image
 * preview, edit, capture and clip states, the token-limit tip and the share panel. Most properties
 * are KimiMutableState delegates, and uploadFiles is a state list changed in place.
 * hasFileAndAllFileParsed is stored, not computed, so checkAllFilesParsed must run after the list
 * or any file's parse status changes. Preview page tracking uses the plain field
 * currentSelectIndex, which is not observable.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.EnhancedPrompt
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.extensions.isImageType
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.state.ImageEditState
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.file.CommonFileUtils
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
     * 当前上传的文件列表
     */
    @Transient
    var uploadFiles: MutableList<FileUploadInfo> = kimiMutableStateListOf()

    /**
     * 推荐提问：提问建议
     */
    var recommendPromptHint by KimiMutableState(EnhancedPrompt())

    /**
     * 推荐提问：推荐问题集合
     */
    var recommendPromptList by KimiMutableState<List<EnhancedPrompt>>(emptyList())

    /**
     * 是否启用推荐提问
     */
    var enabledRecommendPromptList by KimiMutableState(recommendPromptList.isEmpty())

    @Transient
    var hasFileAndAllFileParsed by KimiMutableState(false)

    /**
     * True only when at least one file exists and every file reports fileParsed(). An empty list
     * gives false rather than the vacuous true of all {}.
     */
    fun checkAllFilesParsed() {
        hasFileAndAllFileParsed = uploadFiles.isNotEmpty() && uploadFiles.all { it.fileParsed() }
    }

    var imagePreviewState by KimiMutableState(ImagePreviewState())

    var hideImagePreviewBottomBar by KimiMutableState(false)

 /* UI相关 */
    var selectIndex by KimiMutableState(0)

    var imageEditPreviewState by KimiMutableState(ImageEditState())

    var editingImageState by KimiMutableState(EditingImageState())

    var imageCapture by KimiMutableState(ImageCaptureState())

    /**
     * 0 means normal capture (see isNormalCaptureMode). It is exposed as a MutableState so callers
     * read and write .value directly.
     */
    val captureMode: MutableState<Int> = KimiMutableState(0)

    var imageClipState by KimiMutableState(ImageClipState())


    var imageTableShareState by KimiMutableState<MediaShareState>(MediaShareState.None)

    var showTokenOverSize by KimiMutableState(false) // 是否显示 token 超限的提示

    fun setTokenOverSizeTips(show: Boolean) {
        showTokenOverSize = show
    }

    /**
     * Clears the uploads, the parse flag, the token tip and the prompt suggestions. Preview,
     * capture, edit and share states are left unchanged.
     */
    fun clearFileStatus() {
        uploadFiles.clear()
        setTokenOverSizeTips(false)
        hasFileAndAllFileParsed = false
        recommendPromptHint = EnhancedPrompt()
        recommendPromptList = emptyList()
    }

    /**
     * Returns -1 if there is no match. For example, files [doc, failed image already shown, failed
     * image not shown] give 2.
     */
    fun getFirstUnVisibleUploadFailedImageIndex(): Int {
        return uploadFiles.indexOfFirst { file ->
            CommonFileUtils.isImageType(file.type) && !file.isShowed() && file.isHandlerFailed
        }
    }

    fun getUploadImageCount(): Int {
        // A file with a null attachment is not counted.
        return uploadFiles.count { it.attachment?.isImageType() ?: false }
    }

    fun showImgSharePanel(result: MediaResult) {
        imageTableShareState = MediaShareState.ShowImagePanel(result)
    }

    // 记录当前选中的图片索引
    var currentSelectIndex = -1

    /**
     * After a reset, the next page selection counts as a change even if it has the same index.
     */
    fun resetCurrentSelectIndex() {
        currentSelectIndex = -1
    }

    fun onPreviewImagePageSelect(index: Int, mediaResult: MediaResult) {
        // Selecting the page that is already current does nothing, so tracking fires once per page
        // change.
        if (currentSelectIndex != index) {
            currentSelectIndex = index
            if (imagePreviewState.isFromCommunity()) {
                // Logs one view event per bottom action. Actions other than SAVE and COMMUNITY_ASK
                // are logged with an empty label.
                imagePreviewState.bottomAction.forEach {
                    CommunityTracker.picPreviewButtonView(
                        imagePreviewState.enterFrom,
                        when (it) {
                            PreviewBottomAction.SAVE -> "保存至相册"
                            PreviewBottomAction.COMMUNITY_ASK -> "kimi一下"
                            else -> ""
                        }
                    )
                }
            }
        }
    }

    // 是否为正常的拍摄模式
    fun isNormalCaptureMode(): Boolean = captureMode.value == 0
}
