/*
 * Handles the image preview screen's actions: saving the shown image to the album, opening the
 * editor, closing the preview and asking Kimi about the image. The save path branches on
 * osVersionTool(): when hasU() is true, saveImageToAlbum handles permissions through a callback
 * that toggles fileModel.permissionPopup; otherwise checkPermissionWithPopup gates the save. Each
 * action works by writing fields of the shared ChatFileModel, such as imagePreviewState,
 * editingImageState and loading, or by sending a ChatEvents.AskKimi event.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.layout.BoxScope
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileModel
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.osVersionTool
import com.garnolio.kimichat.common.permission.PermissionCallback
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.image.EditingImageState
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.saveImageToAlbum
import com.garnolio.kimichat.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//region 保存图片到本地
private fun ChatFileViewModel.onSaveImage(closeDialog: (Boolean) -> Unit,
                                          imageUri: String,
                                          buttonType: String) {
    // Tracking is skipped when buttonType is empty, so callers pass an empty string to save
    // without logging a button click.
    if (buttonType.isNotEmpty()) {
        CommunityTracker.picPreviewButtonClick(this.fileModel.imagePreviewState.enterFrom,"保存至相册",buttonType)
    }
    val permissionCallback = object : PermissionCallback {
        override fun onPermissionsResult(granted: Boolean) {
            // The popup is hidden on every result, granted or not, undoing what onPermissionStart
            // showed.
            fileModel.permissionPopup.showPopup = false
        }

        override fun onPermissionStart(permission: String) {
            super.onPermissionStart(permission)
            // The popup flag is set inside a coroutine on kimiViewModelScope rather than written
            // directly from the callback.
            kimiViewModelScope.launch {
                fileModel.permissionPopup.showPopup = true
            }
        }

        override fun onNeverAskAgain(permission: String) {
            super.onNeverAskAgain(permission)

        }
    }
    // On the hasU() path, the save callback's boolean goes straight to closeDialog and
    // editingImageState is reset after the save reports back.
    if (osVersionTool().hasU()) {
        saveImageToAlbum(imageUri, permissionCallback) {
            closeDialog(it)
            fileModel.editingImageState = EditingImageState()
        }
    } else {
        checkImagePermissionAndSave(this, closeDialog, imageUri)
    }
}

private fun checkImagePermissionAndSave(
    viewModel: ChatFileViewModel,
    closeDialog: (Boolean) -> Unit,
    imageUri: String
) {
    // When hasT() is true, the Image permission is requested; otherwise the Storage permission is
    // requested.
    viewModel.checkPermissionWithPopup(
        if (osVersionTool().hasT()) PermissionType.Image else PermissionType.Storage
    ) {
        if (it) {
            // The dialog closes with false before the save runs, and the outcome is shown only as
            // a success or failure toast.
            closeDialog(false)
            saveImageToAlbum(imageUri, null) { result ->
                if (result) {
                    showToast("图片保存成功")
                } else {
                    showToast("图片保存失败")
                }
            }
            // The editing state is reset as soon as the save starts, without waiting for its
            // result.
            viewModel.fileModel.editingImageState = EditingImageState()
        }
    }
}
//endregion

//region Edit图片
//点击Edit按钮
private fun onEventEdit(
    chatModel: ChatFileModel,
    selectItem: MediaResult,
    enterFrom: String,
    onEditResult: (uri: String) -> Unit
) {
    // isEditing is set before either branch, so it is already true while a remote image downloads.
    chatModel.imagePreviewState = chatModel.imagePreviewState.copy(
        isEditing = true
    )

    val uri = selectItem.localPath
    // Only a non-empty, non-http local path opens the editor at once; an empty or http path goes
    // through the download branch.
    if (!uri.isHttpUrl() && uri.isNotEmpty()) {
        onEventEditOpenEditImagePage(chatModel, enterFrom, onEditResult, selectItem)
    } else {
        // Remote image: download it to a local file before opening the editor
        mainScope.launch(Dispatchers.IO) {
            selectItem.toLocalFile()
            Log.i("ImageEditPreview") { "local file ${selectItem.localPath} from ${selectItem.uri}" }
            // After the blocking conversion on Dispatchers.IO, the editor page opens from a new
            // mainScope coroutine.
            mainScope.launch {
                onEventEditOpenEditImagePage(chatModel, enterFrom, onEditResult, selectItem)
            }
        }
    }
}
//endregion

private fun imagePreviewPageOnClose(
    model: ChatFileModel,
    onClose: () -> Unit
) {
    // Replacing onPageSelect with a no-op means the closed preview no longer forwards page
    // changes.
    model.imagePreviewState = model.imagePreviewState.copy(
        show = false,
        onPageSelect = {}
    )
    model.hideImagePreviewBottomBar = false
    model.loading.showLoading = false
    onClose.invoke()
}

private fun imagePreviewDecorOnAsk(
    preview: ImagePreviewState,
    context: BoxScope,
    event: (event: Event) -> Unit,
    compose: String,
    isDeepSearch: Boolean? = null,
) {
    KimiVTracker.clickPicAsk(compose, preview.selectItem.id)
    // enterFrom is overwritten on the shared selectItem before the event is sent, so later readers
    // of that item see this value.
    preview.selectItem.enterFrom = "msh_pic_pre_page_general"
    // A non-null isDeepSearch sends SelectSendType with that flag and true; null sends StartAsk
    // with the item alone.
    if (isDeepSearch != null) {
        event.invoke(
            ChatEvents.AskKimi(
                ChatEvents.AskKimi.SelectSendType(
                    preview.selectItem,
                    isDeepSearch,
                    true
                )
            )
        )
    } else {
        event.invoke(
            ChatEvents.AskKimi(
                ChatEvents.AskKimi.StartAsk(
                    preview.selectItem
                )
            )
        )
    }
}
