/*
 * Holds the Compose-observable state for chat attachments and for the image preview, edit,
 * capture, clip and share screens. Most fields are KimiMutableState delegates, and uploadFiles is
 * a state list. hasFileAndAllFileParsed is not derived automatically: it changes only when
 * checkAllFilesParsed or clearFileStatus runs. onPreviewImagePageSelect skips repeated calls for
 * the same page by using the plain field currentSelectIndex.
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
import com.garnolio.kimichat.chat.model.SlidesDialogState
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
    @Transient
    var uploadFiles: MutableList<FileUploadInfo> = kimiMutableStateListOf()
    var recommendPromptHint: EnhancedPrompt by KimiMutableState(EnhancedPrompt())
    @Transient
    var hasFileAndAllFileParsed: Boolean by KimiMutableState(false)

    /**
     * Call this after uploadFiles or a file's parse status changes. An empty list gives false, and
     * so does a list of three files where one is unparsed.
     */
    fun checkAllFilesParsed() {
        hasFileAndAllFileParsed = uploadFiles.isNotEmpty() && uploadFiles.all {
            it.fileParsed()
        }
    }
    var showTokenOverSize: Boolean  by KimiMutableState(false)
    var imagePreviewState: ImagePreviewState by KimiMutableState(ImagePreviewState())
    var hideImagePreviewBottomBar: Boolean by KimiMutableState(false)
    var selectIndex by KimiMutableState(0)
    var imageEditPreviewState: ImageEditState by KimiMutableState(ImageEditState())
    var editingImageState: EditingImageState by KimiMutableState(EditingImageState())
    var imageCapture: ImageCaptureState by KimiMutableState(ImageCaptureState())
    /**
     * Exposed as a raw MutableState rather than a delegate; isNormalCaptureMode treats 0 as the
     * normal mode.
     */
    val captureMode: MutableState<Int> = KimiMutableState(0)
    var imageClipState: ImageClipState by KimiMutableState(ImageClipState())
    var imageTableShareState: MediaShareState by KimiMutableState(MediaShareState.None)
    var slidesDialogState: SlidesDialogState by KimiMutableState(SlidesDialogState())

    fun setTokenOverSizeTips(tips: Boolean) {
        showTokenOverSize = tips
    }

    /**
     * Resets everything tied to the current attachments: the list, the token-size tip, the parsed
     * flag and the prompt hint.
     */
    fun clearFileStatus() {
        uploadFiles.clear()
        setTokenOverSizeTips(false)
        hasFileAndAllFileParsed = false
        recommendPromptHint = EnhancedPrompt()
    }

    /**
     * Finds the first image, judged by file.type, that has not been shown yet and whose handling
     * failed. For [document, shown failed image, unshown failed image] it returns 2; it returns -1
     * when no file matches.
     */
    fun getFirstUnVisibleUploadFailedImageIndex(): Int {
        uploadFiles.forEachIndexed { i, file ->
            if (CommonFileUtils.isImageType(file.type) && !file.isShowed && file.isHandlerFailed()) {
                return i
            }
        }
        return -1
    }

    /**
     * Unlike the method above, this checks the attachment's type, so files whose attachment is
     * null are not counted.
     */
    fun getUploadImageCount(): Int {
        return uploadFiles.count { it.attachment?.isImageType() == true }
    }


    fun showImgSharePanel(mediaResult: MediaResult) {
        imageTableShareState = MediaShareState.ShowImagePanel(mediaResult)
    }

    /**
     * A plain field, not Compose state. Because -1 matches no page, the first selection after a
     * reset is always handled.
     */
    var currentSelectIndex: Int = -1

    fun resetCurrentSelectIndex() {
        currentSelectIndex = -1
    }

    /**
     * 图片预览页面发生切换的时候进行埋点
     */
    fun onPreviewImagePageSelect(index: Int, status: MediaResult) {
        // Pager callbacks can repeat for the same page; this check makes tracking fire only when
        // the page actually changes.
        if (currentSelectIndex == index) return
        currentSelectIndex = index

        val imagePreviewState = imagePreviewState
        // 只有社区笔记进来的才进行埋点
        if (imagePreviewState.isFromCommunity()) {
            imagePreviewState.bottomAction.forEach {
                // Actions other than these two still produce a tracking call, but with an empty
                // label.
                val tabName = when (it) {
                    PreviewBottomAction.COMMUNITY_ASK -> "kimi一下"
                    PreviewBottomAction.SAVE -> "保存至相册"
                    else -> ""
                }
                CommunityTracker.picPreviewButtonView(
                    imagePreviewState.enterFrom, tabName
                )
            }
        }
    }

    fun isNormalCaptureMode(): Boolean {
        return captureMode.value == 0
    }
}
