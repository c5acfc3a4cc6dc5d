/*
 * Builds a click modifier that starts an image download: it tracks the click, sets the shared
 * downloading flag, and emits an ImageDownloadState event on the event bus whose callback clears
 * that flag again. The invoke operator must be called in composition because it may remember its
 * own interaction source, while download itself runs from the click handler.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimi.proto.kimi.chat.v1.ImageItem
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.ui.singleClickAction

class ImageItemClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val image: ImageItem,
    private val isDownloading: KimiMutableState<Boolean>,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // A caller-supplied source is reused; otherwise one is remembered so it stays the same
        // across recompositions.
        val interactionSource = interactionSource ?: remember { MutableInteractionSource() }

        // No indication is drawn, and the hand hover icon is appended only when showHoverIcon is
        // true.
        return modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled
            ) {
                if (singleClick) {
                    singleClickAction {
                        download()
                    }
                } else {
                    download()
                }
            }
            .then(
                if (showHoverIcon) {
                    Modifier.pointerHoverIcon(PointerIcon.Hand)
                } else {
                    Modifier
                }
            )
    }

    private fun download() {
        ChatTracker.aigcPicDownload(image.fileId)
        var downloading by isDownloading
        downloading = true
        // The second argument is passed as false; the lambda sets isDownloading back to false
        // whenever the event's handler invokes it.
        val event = ImageDownloadState(image.url, false) {
            var finished by isDownloading
            finished = false
        }
        KimiEventBusCore.emit(ChatViewModel.imageDownloadClick, event)
    }
}
