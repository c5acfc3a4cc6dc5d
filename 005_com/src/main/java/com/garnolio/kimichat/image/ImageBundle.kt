/*
 * Groups the inputs of an image preview into one immutable value: the media list, the chosen item,
 * the tap position, entry labels, and bottom actions with a handler that takes an action plus an
 * ImagePreviewState.
 */
package com.garnolio.kimichat.image

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Offset
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.media.MediaResult

@Stable
data class ImageBundle(
    val showTitle: Boolean = false,
    val items: List<MediaResult>,
    val selectItem: MediaResult = MediaResult.fromImageUrl(""),
    val clickPosition: Offset = Offset(0f, 0f),
    val enterFrom: String = "",
    val enterMethod: String = "",
    val pageMomentId: String = "",
    val bottomAction: List<PreviewBottomAction> = listOf(
        PreviewBottomAction.EDIT,
        PreviewBottomAction.SHARE,
        PreviewBottomAction.ASK
    ),
    val onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit = { _, _ -> },
    val shareKey: String = ""
) {
}
