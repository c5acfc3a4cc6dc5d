/*
 * Builds a Compose modifier that makes an element clickable with no press indication and, by
 * default, a hand pointer on hover. Each click runs a ClickAction built from the same arguments,
 * so singleClick decides whether the send goes through singleClickAction.
 */
package com.garnolio.kimichat.image.preview

import android.annotation.SuppressLint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import com.garnolio.kimichat.chat.viewmodel.ChatEvents

@SuppressLint("UnnecessaryComposedModifier")
@Composable
private fun Modifier.noRippleClickable(
    from: String,
    model: ImageEditPreviewViewModel.ImageEditPreviewModel,
    viewModel: ImageEditPreviewViewModel,
    onChatEvent: (ChatEvents.SendFileOpt) -> Unit,
    singleClick: Boolean = false,
    enabled: Boolean = true,
    showHoverIcon: Boolean = true,
    interactionSource: MutableInteractionSource? = null
): Modifier = composed {
    // A caller-supplied interaction source is used as is. Otherwise one is remembered inside
    // composed, so it is kept across recompositions at this call site.
    this.clickable(
        interactionSource = interactionSource ?: remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled,
        onClick = ClickAction(singleClick, from, model, viewModel, onChatEvent)
    ).then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
}
