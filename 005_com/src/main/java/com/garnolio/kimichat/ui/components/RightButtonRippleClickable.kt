/*
 * Makes a composable act as a dialog's right button. It takes the click action and the dismiss
 * flag from KimiDialogOptions and gets onDismiss separately. Clicks within 500 ms of the previous
 * one are dropped. The press indication and the last-click time are remembered for each element
 * the modifier is applied to.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication

internal fun Modifier.rightButtonRippleClickable(
    pressColor: Color,
    normalColor: Color,
    cornerRadius: CornerRadius,
    offset: Offset,
    interactionSource: MutableInteractionSource?,
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?,
    isCircle: Boolean,
    dialogInfo: KimiDialogOptions,
    onDismiss: () -> Unit,
): Modifier = composed {
    // Recreated only when the colors, corner radius or offset change. Circular buttons get an
    // unbounded ripple instead of KimiIndication.
    val indication: IndicationNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
        if(isCircle){
            ripple(bounded = false)
        }else{
            KimiIndication(cornerRadius, offset, pressColor, normalColor)
        }
    }

    // Starts at 0L and is kept for each composed element across recompositions.
    var lastClickTime by remember { mutableLongStateOf(0L) }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
    ) {
        // Ignore clicks that follow the previous one within 500 ms.
        if (currentTimeMillis() - lastClickTime >= 500L) {
            // Both the action and the dismiss flag are read from dialogInfo at click time.
            dialogInfo.onRightButtonClick()
            if (dialogInfo.dismissOnRightButtonClick) {
                // Runs only after onRightButtonClick, so that action sees the dialog before it is
                // dismissed.
                // The dialog's dismiss by button just hands on to onDismiss.
                onDismiss()
            }
        }
        // Set after every click, passed or dropped, so the 500 ms window is measured from the
        // latest tap.
        lastClickTime = currentTimeMillis()
    }
}
