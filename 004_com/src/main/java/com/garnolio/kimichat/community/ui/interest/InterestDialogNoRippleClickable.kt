/*
 * Gives a Modifier click handling with no visual indication, running the action
 * noRippleClickAction makes from singleClick. On each composition pass, invoke reads its four
 * constructor values: the interaction source or a remembered fallback, the enabled flag,
 * singleClick, and whether to add the hand hover pointer.
 */
package com.garnolio.kimichat.community.ui.interest

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

class InterestDialogNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean
) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        // 如果没有传入 interactionSource，就生成一个新的稳定的
        val stableInteractionSource = interactionSource ?: remember { MutableInteractionSource() }

        // When enabled is false, clickable ignores taps, so the click action never runs.
        return clickable(
            interactionSource = stableInteractionSource,
            indication = null,
            enabled = enabled,
            onClick = noRippleClickAction(singleClick)
        ).then(
            if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand)
            else Modifier
        )
    }
}
