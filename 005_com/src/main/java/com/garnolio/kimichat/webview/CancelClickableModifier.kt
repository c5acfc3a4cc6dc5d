/*
 * Builds the clickable modifier for a dialog's cancel button, pairing a press indication with a
 * remembered CancelClickAction. invoke picks an unbounded ripple when isCircle is set and
 * KimiIndication otherwise, then attaches the action as onClick. The throttle timestamp lives
 * inside the action, so it survives recomposition while the same dialogInfo is passed.
 */
package com.garnolio.kimichat.webview

import com.garnolio.kimichat.webview.WebViewProxy.WebPageChromeClient.DialogInfo
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.ui.KimiIndication

class CancelClickableModifier(
    private val pressColor: androidx.compose.ui.graphics.Color,
    private val normalColor: androidx.compose.ui.graphics.Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val dialogInfo: MutableState<DialogInfo>,
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The indication is kept across recompositions and is rebuilt only when one of the four
        // keyed values changes.
        val indication =
            remember(pressColor, normalColor, cornerRadius, offset) {
                if (isCircle) ripple(bounded = false) else
                    KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }

        // This is a plain Long that is copied into the action's constructor. Later taps update the
        // action's own field, not this value.
        val lastClickTime = remember { 0L }

        // Passing a different dialogInfo state yields a fresh action whose timestamp starts again
        // at 0.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = remember(dialogInfo) { CancelClickAction(lastClickTime, dialogInfo) },
        )
    }
}
