/*
 * Turns a modifier into a tool-block click target with no press indication: each enabled click
 * builds a ToolBlockTextToImageOnClick from the single-click flag and the error and success
 * states, then calls it. A hand hover icon can be appended.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * The constructor values stay fixed for the instance, and invoke is a composable Modifier
 * extension, so it must be called inside composition, for example through with(instance).
 */
class ToolBlockNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val isError: KimiMutableState<Boolean>,
    private val isSuccess: KimiMutableState<Boolean>,
) {
    @Composable
    fun Modifier.invoke(): Modifier {
        // Without a caller-supplied source, a remembered one is used so no ripple is drawn
        val actualInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        // When enabled is false, clicks are ignored, and indication null means nothing is drawn on
        // press.
        return this.clickable(
            enabled = enabled,
            interactionSource = actualInteractionSource,
            indication = null,
            onClick = {
                ToolBlockTextToImageOnClick(singleClick, isError, isSuccess)()
            }
        ).then(
            if (showHoverIcon) {
                Modifier.pointerHoverIcon(PointerIcon.Hand)
            } else {
                // An empty Modifier leaves the chain unchanged when no hover icon is wanted.
                Modifier
            }
        )
    }
}
