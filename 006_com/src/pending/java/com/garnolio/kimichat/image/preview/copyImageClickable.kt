/*
 * Turns a modifier into a tap target with no visual feedback that copies the image's code to the
 * clipboard and then shows a copy-success toast. When singleClick is true, both steps run inside
 * singleClickAction.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.garnolio.kimichat.copyToClipboard
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.singleClickAction

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.copy_success

@Composable
internal fun Modifier.copyImageClickable(
    enabled: Boolean,
    singleClick: Boolean,
    image: MediaResult
): Modifier {
    // Because indication is null, the tap shows no ripple. A remembered interaction source keeps
    // the same instance across recompositions.
    return this.clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled
    ) {
        if (singleClick) {
            singleClickAction {
                // The copy runs before the toast, so the message appears only after the copy call
                // has returned.
                copyToClipboard(image.code)
                showToast(Res.string.copy_success)
            }
        } else {
            copyToClipboard(image.code)
            showToast(Res.string.copy_success)
        }
    }
}
