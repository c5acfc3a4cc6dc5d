/*
 * Builds a clickable modifier whose click is handled by WebPagePromptConfirmClickAction. Besides
 * the dialog state, it hands that action a TextFieldState. The indication and a last-click
 * timestamp are remembered across recompositions. The action reaches the timestamp only through a
 * getter lambda and a setter lambda.
 */
package com.garnolio.kimichat.webview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.ui.KimiIndication
import com.garnolio.kimichat.webview.WebViewProxy.WebPageChromeClient.DialogInfo

/**
 * Same click wrapper as the other variants, plus a text field state that is handed on to
 * WebPagePromptConfirmClickAction together with dialogInfoState.
 */
class WebPagePromptConfirmClickableModifier(
    val pressColor: Color,
    val normalColor: Color,
    val cornerRadius: CornerRadius,
    val offset: Offset,
    val interactionSource: MutableInteractionSource,
    val enabled: Boolean,
    val onClickLabel: String?,
    val role: Role?,
    val isCircle: Boolean,
    val textFieldState: TextFieldState,
    val dialogInfoState: MutableState<DialogInfo>
) {
    /**
     * Composable, since the remembered indication and timestamp belong to this position in the
     * composition.
     */
    @Composable
    fun invoke(modifier: Modifier): Modifier {
        // The remember keys are the colors, radius and offset, so a change to any of them yields a
        // new indication.
        val indication = remember(
            pressColor,
            normalColor,
            cornerRadius,
            offset
        ) {
            if (isCircle) {
                // Unbounded ripple for circular targets, so the ripple is not clipped to the
                // layout bounds.
                ripple(bounded = false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
        }
        // Time of the last accepted click, shared with the click action
        var lastClickTime by remember { mutableStateOf(0L) }
        // The text field state is passed as-is, so the action reads its content when the click
        // happens, not when this modifier is built.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = WebPagePromptConfirmClickAction(
                lastClickTime = { lastClickTime },
                update = { time -> lastClickTime = time },
                textFieldState = textFieldState,
                dialogInfoState = dialogInfoState
            )
        )
    }
}
