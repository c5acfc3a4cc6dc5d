/*
 * Turns a modifier into a tap target with no visual feedback that closes the image preview through
 * the chat model's file model. When singleClick is true, the close call is wrapped in
 * singleClickAction.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.singleClickAction

@Composable
internal fun Modifier.closePreviewClickable(
    enabled: Boolean,
    singleClick: Boolean,
    chatModel: ChatModel
): Modifier {
    // Because indication is null, the tap shows no ripple. The interaction source is remembered so
    // the same one is kept across recompositions.
    return this.clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled
    ) {
        if (singleClick) {
            singleClickAction {
                closeImagePreview(chatModel.fileModel, onClosePage = {})
            }
        } else {
            closeImagePreview(chatModel.fileModel, onClosePage = {})
        }
    }
}
