/*
 * Bottom-bar click handler for the image preview, usable directly as a () -> Unit lambda; each
 * invocation runs onClick, which branches on singleClick.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.State
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileModel
import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.CoroutineScope

class PreviewBottomBarClickAction(
    private val singleClick: Boolean,
    private val insertAlbumList: List<InsertAlbumItem>,
    private val viewModel: ImageEditPreviewViewModel,
    private val scope: CoroutineScope,
    private val model: ImageEditPreviewViewModel.ImageEditPreviewModel,
    private val onEvent: (ChatInputEvent) -> Unit,
    private val chatModel: ChatFileModel,
    private val onClose: () -> Unit,
    private val imageState: State<Int>
) : () -> Unit {
    fun onClick() {
        // True wraps every dependency into one SingleClickAction handed to singleClickAction.
        if (singleClick) {
            singleClickAction(SingleClickAction(insertAlbumList, viewModel, scope, model, onEvent, chatModel, onClose, imageState))
        } else {
            // False splits them: viewModel goes to a permission callback, the rest to the send
            // action.
            checkSendImage(
                insertAlbumList,
                PreviewBottomBarPermissionCallback(viewModel),
                PreviewBottomBarSendAction(scope, model, onEvent, chatModel, onClose, imageState)
            )
        }
    }

    override fun invoke() {
        onClick()
    }
}
