/*
 * Turns a Modifier into a tap target that confirms an education dialog, with no press indication.
 * Invoking the class adds a clickable that passes the dialog item's confirm button to onConfirm.
 * It then records two tracker events with the dialog name and button text, the second tagged
 * "custom". With singleClick set, these steps run inside singleClickAction instead of directly,
 * and a hand hover icon is added only when showHoverIcon is true.
 */
package com.garnolio.kimichat.chat.ui.guide

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Popup
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.education.EducationManager
import com.garnolio.kimichat.ui.singleClickAction

private class EducationNoRippleClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val onConfirm: (Popup.Button) -> Unit,
    private val dialogItem: EducationManager.DialogShowItem
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier{
        // A source passed in by the caller is used as is; only when it is null is a new one
        // created and remembered, so the fallback lasts across recompositions.
        val actualInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        return modifier
            .clickable(
                interactionSource = actualInteractionSource,
                indication = null,
                enabled = enabled,
                onClick = {
                    if (singleClick) {
                        // onConfirm runs before both tracker calls, so if it throws, neither event
                        // is recorded.
                        singleClickAction { onConfirm(dialogItem.confirmButton)

                            ChatTracker.onEducationDialogClick(dialogItem.name ,dialogItem.confirmButton.text )
                            ChatTracker.onEducationDialogClickNew(
                                dialogItem.name,
                                "custom",
                                dialogItem.confirmButton.text)
                        }
                    } else {
                        // Same steps and order as the single-click branch, but called directly
                        // rather than through singleClickAction.
                        onConfirm(dialogItem.confirmButton)

                        ChatTracker.onEducationDialogClick(dialogItem.name , dialogItem.confirmButton.text)
                        ChatTracker.onEducationDialogClickNew(
                            dialogItem.name,
                            "custom",
                            dialogItem.confirmButton.text)
                    }
                }
            )
            .then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
    }
}
