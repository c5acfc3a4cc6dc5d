/*
 * Builds a click modifier with no ripple that clears the error and success flags when tapped, and
 * can show a hand pointer on hover. The settings are fixed at construction and applied each time
 * the factory is invoked on a Modifier during composition.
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

class NoRippleClickableFactory(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val isError: KimiMutableState<Boolean>,
    private val isSuccess: KimiMutableState<Boolean>
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // A caller-supplied source is used as is; otherwise one is remembered, so it survives
        // recomposition rather than being recreated.
        val interactionSource = interactionSource ?: remember {
            MutableInteractionSource()
        }
        // The null indication is what removes the ripple, and each call builds a fresh
        // TextToImageClickAction for onClick.
        return modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = TextToImageClickAction(singleClick, isError, isSuccess)
            ).then(
                if (showHoverIcon) {
                    Modifier.pointerHoverIcon(PointerIcon.Hand)
                } else {
                    // A plain Modifier adds nothing, so the clickable is left unchanged when the
                    // hover icon is off.
                    Modifier
                }
            )
    }

}
