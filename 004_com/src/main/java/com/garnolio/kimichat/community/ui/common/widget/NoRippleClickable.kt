/*
 * Builds click modifiers that draw no press indication and can add a hand pointer on hover.
 * NoRippleCloseClickable sends each tap to NoRippleClickableOnClick, which calls onClose directly
 * or wraps it in singleClickAction when singleClick is set. Each invoke returns a new Modifier
 * chained from the one passed in, so callers must use the returned value.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.ui.singleClickAction

/**
 * Holds the click settings and turns them into a Modifier when invoked during composition;
 * indication is null, so presses draw no ripple.
 */
class NoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Falls back to a remembered source when none is passed in
        val mutableInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        val hoverIcon = PointerIcon.Hand
        // The hover icon is appended with then; when showHoverIcon is false the bare Modifier
        // leaves the chain unchanged.
        val newModifier = modifier.clickable(
            interactionSource = mutableInteractionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                if (!singleClick) {
                    return@clickable
                }
            }
        ).then(if (showHoverIcon) Modifier.pointerHoverIcon(hoverIcon) else Modifier)
        return newModifier
    }
}

/**
 * The ripple-less clickable whose tap closes (onClose). Named apart from NoRippleClickable, the
 * variant without a close callback in the same package.
 */
private class NoRippleCloseClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val onClose: () -> Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Uses the same chain as NoRippleClickable, but hands clicks to a NoRippleClickableOnClick
        // built on each run.
        return modifier.clickable(
            interactionSource = interactionSource ?: remember {
                MutableInteractionSource()
            },
            indication = null,
            enabled = enabled,
            onClick = NoRippleClickableOnClick(
                singleClick = singleClick,
                onClose = onClose,
            )
        ).then(
            if (showHoverIcon) {
                Modifier.pointerHoverIcon(PointerIcon.Hand)
            } else {
                Modifier
            }
        )
    }
}

/**
 * Runs onClose, debounced through singleClickAction when singleClick is set.
 */
private class NoRippleClickableOnClick(
    private val singleClick: Boolean,
    private val onClose: () -> Unit
) : () -> Unit {
    /**
     * With singleClick true, onClose runs inside the lambda given to singleClickAction; otherwise
     * it runs on every tap.
     */
    override fun invoke() {
        if (singleClick) {
            singleClickAction { onClose() }
        } else {
            onClose()
        }
    }
}
