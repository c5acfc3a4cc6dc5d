/*
 * Turns a Modifier into a tap target that cancels an education dialog, with no press indication.
 * On click it calls closeDialog, then onCancel, then records a cancel event with the dialog name
 * and the tag "custom". With singleClick set, these steps run inside singleClickAction; otherwise
 * they run directly. A hand hover icon is added only when showHoverIcon is true.
 */
package com.garnolio.kimichat.chat.ui.guide

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.education.EducationManager
import com.garnolio.kimichat.ui.singleClickAction

private class EducationNoRippleClickableWithCancel(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val closeDialog: () -> Unit,
    private val onCancel: () -> Unit,
    private val dialogItem: EducationManager.DialogShowItem
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier{
        // Falls back to a remembered interaction source only when none is passed in.
        val actualInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        return modifier
            .clickable(
                interactionSource = actualInteractionSource,
                indication = null,
                enabled = enabled,
                onClick = {
                    if (singleClick) {
                        singleClickAction {
                            // closeDialog runs before onCancel, so a throw in either skips every
                            // step after it, including the tracking call.
                            closeDialog()
                            onCancel()
                            ChatTracker.onCustomPopupCancel(dialogItem.name, "custom")
                        }
                    } else {
                        closeDialog()
                        onCancel()
                        ChatTracker.onCustomPopupCancel(dialogItem.name, "custom")
                    }
                }
            )
            .then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
    }
}
