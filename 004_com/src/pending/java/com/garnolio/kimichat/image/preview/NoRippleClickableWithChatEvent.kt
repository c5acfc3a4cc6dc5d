/*
 * Builds a clickable modifier with no indication whose click handler is a NoRippleChatAction. That
 * action is made from singleClick, from, the preview model, its view model and the chat event
 * callback. The class is itself a composable Modifier extension function, so it can be passed
 * wherever one is expected.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

class NoRippleClickableWithChatEvent(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val from: String,
    private val model: ImageEditPreviewViewModel.ImageEditPreviewModel,
    private val viewModel: ImageEditPreviewViewModel,
    private val onChatEvent: (Any) -> Unit
) : @Composable Modifier.() -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // When no interaction source is given, one is remembered so the same instance is reused on
        // every recomposition.
        val interactionSource = interactionSource ?: remember { MutableInteractionSource() }
        // The hand pointer is added only when showHoverIcon is true; otherwise the empty Modifier
        // leaves the chain unchanged.
        return modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = NoRippleChatAction(
                    singleClick = singleClick,
                    from = from,
                    model = model,
                    viewModel = viewModel,
                    onChatEvent = onChatEvent
                )
            )
            .then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
    }
}
