/*
 * Wraps onClick in a Compose modifier: invoke appends a clickable with no indication to the
 * caller's modifier and then appends the hover pointer modifier, so the settings fixed at
 * construction shape every modifier it returns.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerHoverIcon

import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.CoroutineScope

/**
 * Clickable modifier with no visual indication, optional hand cursor on hover, and clicks routed
 * through singleClickAction when singleClick is set.
 */
class ActivityDialogNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val scope: CoroutineScope,
    private val onClick: () -> Unit
) {
    
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // A caller-supplied interaction source is used as is; when it is null, a new one is
        // created and remembered so that the same source survives recomposition.
        val remember = interactionSource ?: androidx.compose.runtime.remember {
            androidx.compose.foundation.interaction.MutableInteractionSource()
        }
        // indication = null draws nothing on press, and the null label and role give the click no
        // custom accessibility text or role.
        val clickableModifier = modifier.clickable(
            interactionSource = remember,
            indication = null,
            enabled = enabled,
            onClickLabel = null,
            role = null,
            onClick = {
                // With singleClick, taps that follow within the shared single-click window are
                // dropped.
                if (singleClick) singleClickAction(action = onClick) else onClick()
            }
        )
        // With showHoverIcon false this is the empty Modifier, so the then call below adds
        // nothing.
        val hoverModifier = if (showHoverIcon) Modifier.pointerHoverIcon(
            androidx.compose.ui.input.pointer.PointerIcon.Hand
        )
        else Modifier
        return clickableModifier.then(hoverModifier)
    }
}
