/*
 * Builds a clickable modifier that shows no indication, for the area outside a dialog. A click
 * dismisses only when dismissOnClickOutside is true: it calls onDismissRequest and then sets the
 * DialogState invisible. With singleClick the dismissal runs through singleClickAction, otherwise
 * directly. invoke must be called during composition because it uses remember.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.composables.core.DialogState
import com.garnolio.kimichat.ui.singleClickAction

/**
 * 无涟漪点击 Modifier：允许点击外部关闭时，关闭对话框。
 */
internal class DragToCloseNoRippleClickable(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val dismissOnClickOutside: Boolean,
    private val onDismissRequest: () -> Unit,
    private val dialogState: DialogState
) {

    @Composable
    operator fun invoke(it: Modifier): Modifier {
        // Remembered so the same interaction source is kept across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        return it.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                if (singleClick) {
                    // The dismissOnClickOutside check sits inside the wrapper, so
                    // singleClickAction is entered even when dismissal is turned off.
                    singleClickAction {
                        if (dismissOnClickOutside) {
                            onDismissRequest()
                            dialogState.visible = false
                        }
                    }
                } else {
                    if (dismissOnClickOutside) {
                        onDismissRequest()
                        dialogState.visible = false
                    }
                }
            }
        )
    }
}
