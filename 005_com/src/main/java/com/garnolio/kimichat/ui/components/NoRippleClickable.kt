/*
 * Adds a click handler that draws no press indication and can show a hand cursor on hover. A click
 * does not run onClick inline: each click launches it in the given coroutine scope, which defaults
 * to one remembered for this composition. With singleClick set, that launch is passed to
 * singleClickAction instead of being made directly.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun Modifier.noRippleClickable(
    interactionSource: MutableInteractionSource? = null,
    enabled: Boolean = true,
    showHoverIcon: Boolean = false,
    singleClick: Boolean = false,
    scope: CoroutineScope = rememberCoroutineScope(),
    onClick: () -> Unit
): Modifier {
    // A caller-supplied source is used as is; otherwise one is remembered so it survives
    // recomposition.
    val interactionSource =
        interactionSource ?: remember { MutableInteractionSource() }
    return this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = {
            if (singleClick) {
                singleClickAction {
                    scope.launch {
                        onClick()
                    }
                }
            } else {
                scope.launch {
                    onClick()
                }
            }
        },
    )
        // 切换 pointer icon
        .then(
            if (showHoverIcon) {
                // With the flag off, the bare Modifier adds nothing to the chain.
                Modifier.pointerHoverIcon(PointerIcon.Hand)
            } else {
                Modifier
            }
        )
}
