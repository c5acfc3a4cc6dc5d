/*
 * Wraps a caller's Modifier so the element reacts to clicks with no visual press indication and,
 * when asked, shows a hand pointer on hover. The constructor fixes all settings, and invoke
 * applies them during composition.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatModel

/**
 * Clickable without ripple indication.
 */
class NoRippleClickableFactory(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val model: ChatModel,
    private val keyboardController: SoftwareKeyboardController,
    private val onChatEvent: (Event) -> Unit,
) {
    /**
     * Must run inside composition because it may remember an interaction source; it returns the
     * given modifier chained with the click part and then the hover part.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // A caller-supplied source is used as is; otherwise one is remembered, so the same
        // instance survives recomposition.
        val source = interactionSource ?: remember { MutableInteractionSource() }
        // A new click action is built on each invocation, passing singleClick, model and
        // keyboardController through unchanged.
        val clickAction = NoRippleClickAction(
            singleClick = singleClick,
            model = model,
            keyboardController = keyboardController,
        )

        // Passing null as the indication removes the ripple; when showHoverIcon is false,
        // then(Modifier) adds nothing, so only the clickable remains.
        return modifier
            .clickable(
                interactionSource = source,
                indication = null,
                enabled = enabled,
                onClick = clickAction,
            )
            .then(
                if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand)
                else Modifier
            )
    }
}
