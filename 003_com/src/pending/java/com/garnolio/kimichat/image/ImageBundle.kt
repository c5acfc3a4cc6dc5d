/*
 * Bundles what an image preview needs: the media items, the selected item, the tap position, entry
 * labels, the bottom actions and the handler for their clicks.
 */
package com.garnolio.kimichat.image

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Offset
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.media.MediaResult

/**
 * Only items must be given; by default the bottom bar offers edit, share and ask, and a click on
 * any of them does nothing.
 */
@Stable
data class ImageBundle(
    val showTitle: Boolean = false,
    val items: List<MediaResult>,
    val selectItem: MediaResult = MediaResult.fromImageUrl(""),
    val clickPosition: Offset = Offset(0f, 0f),
    val enterFrom: String = "",
    val enterMethod: String = "",
    val bottomAction: List<PreviewBottomAction> = listOf(
        PreviewBottomAction.EDIT,
        PreviewBottomAction.SHARE,
        PreviewBottomAction.ASK,
    ),
    val onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit = { _, _ -> },
    val shareKey: String = "",
)
