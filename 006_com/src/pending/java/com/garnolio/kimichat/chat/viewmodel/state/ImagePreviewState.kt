/*
 * Holds the state of an image preview overlay: whether it shows, its media items, the selected
 * item, the tap position and a close callback that receives an Int.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.ui.geometry.Offset
import com.garnolio.kimichat.media.MediaResult

/**
 * Every field has a default, so ImagePreviewState() is the hidden state; selectItem alone is var
 * and can change without copy().
 */
data class ImagePreviewState(
    val show: Boolean = false,
    val showTitle: Boolean = false,
    val items: List<MediaResult> = emptyList(),
    var selectItem: MediaResult = MediaResult.fromImageUrl(""),

    val clickPosition: Offset = Offset(0f, 0f),
    val isMiniPlaceholder: Boolean = false,
    val showLoading: Boolean = true,
    val onClose: (selected: Int) -> Unit = {},
    val autoEdit: Boolean = false,
    val enterFrom: String = "",
    val enterMethod: String = ""
)
