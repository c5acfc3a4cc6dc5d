/*
 * Send handler that hands insertAlbumList, a permission callback and a send lambda to
 * checkSendImage. The callback shows a storage-permission popup when a permission request starts
 * and hides it when the result arrives. The send lambda launches sendImagesAndClose in the
 * supplied scope, not in the view model's scope.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.State
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileModel
import com.garnolio.kimichat.common.permission.PermissionCallback
import com.garnolio.kimichat.image.ImageState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.permission_popup_storage_content
import kimi.shared.generated.resources.permission_popup_storage_title
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString

private class PreviewSendAction(
    private val insertAlbumList: MutableList<String>,
    private val viewModel: ImageEditPreviewViewModel,
    private val scope: CoroutineScope,
    private val model: ImageEditPreviewViewModel.ImageEditPreviewModel,
    private val onEvent: (Event) -> Unit,
    private val chatModel: ChatFileModel,
    private val onClose: () -> Unit,
    private val imageState: State<ImageState>
) : () -> Unit {
    override fun invoke() {
        checkSendImage(
            insertAlbumList,
            object : PermissionCallback {
                override fun onPermissionStart(permission: String) {
                    // The super call keeps whatever default behaviour PermissionCallback defines
                    // for this hook.
                    super.onPermissionStart(permission)
                    // getString is suspending, so the popup text is loaded inside a coroutine on
                    // kimiViewModelScope.
                    viewModel.kimiViewModelScope.launch {
                        viewModel.showPermissionPopup(
                            getString(Res.string.permission_popup_storage_title),
                            getString(Res.string.permission_popup_storage_content)
                        )
                    }
                }

                override fun onPermissionsResult(granted: Boolean) {
                    // The popup is hidden whether or not the permission was granted.
                    viewModel.hidePermissionPopup()
                }
            },
            {
                scope.launch {
                    sendImagesAndClose(model, onEvent, chatModel, onClose, imageState)
                }
            }
        )
    }

}
