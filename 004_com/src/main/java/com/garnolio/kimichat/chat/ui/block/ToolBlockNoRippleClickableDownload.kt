/*
 * Turns a modifier into a tool-block download click target with no press indication: each enabled
 * click builds a ToolBlockTextToImageDownloadOnClick from the single-click flag, the image and the
 * downloading state, then calls it. A hand hover icon can be appended.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimi.proto.kimi.chat.v1.ImageItem
import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * The image and isDownloading state are passed on as given at each click, and invoke is a
 * composable Modifier extension that must run inside composition.
 */
class ToolBlockNoRippleClickableDownload(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val image: ImageItem,
    private val isDownloading: KimiMutableState<Boolean>,
) {
    @Composable
    fun Modifier.invoke(): Modifier {
        // Without a caller-supplied source, a remembered one is used so no ripple is drawn
        val actualInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        // When enabled is false, the click is turned off, and indication null draws nothing on
        // press.
        return this.clickable(
            enabled = enabled,
            interactionSource = actualInteractionSource,
            indication = null,
            onClick = {
                ToolBlockTextToImageDownloadOnClick(singleClick, image, isDownloading)()
            }
        ).then(
            if (showHoverIcon) {
                Modifier.pointerHoverIcon(PointerIcon.Hand)
            } else {
                // An empty Modifier keeps the chain as it is when showHoverIcon is false.
                Modifier
            }
        )
    }
}
