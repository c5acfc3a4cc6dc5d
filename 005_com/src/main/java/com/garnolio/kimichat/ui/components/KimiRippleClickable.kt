/*
 * Produces a debounced clickable for a dialog's left button, with an indication chosen by shape.
 * An accepted click runs dialogInfo.onLeftButtonClick, then calls dismiss(true) only if
 * dismissOnLeftButtonClick is true. The indication and click time are remembered inside composed,
 * so each element keeps separate state.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.clickable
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

/**
 * Clickable with a ripple (or [KimiIndication]) that runs the dialog's left button action and
 * dismisses the dialog if the options ask for it.
 */
fun Modifier.kimiRippleClickable(
    pressColor: Color,
    normalColor: Color,
    cornerRadius: CornerRadius,
    offset: Offset,
    interactionSource: MutableInteractionSource,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    isCircle: Boolean,
    dialogInfo: KimiDialogOptions,
    dismiss: (Boolean) -> Unit,
) = composed {
    // The indication is rebuilt only when one of the four keys changes. Otherwise recomposition
    // reuses the existing Indication.
    val indication =
        remember(
            pressColor,
            normalColor,
            cornerRadius,
            offset
        ) {
            if (isCircle) {
                // Circle buttons use an unbounded Material ripple instead of KimiIndication's
                // corner and color drawing.
                ripple(bounded = false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
        }
    // With an initial value of 0, the first click is accepted as long as currentTimeMillis() is
    // 500 or more.
    var lastClickTime by remember { mutableLongStateOf(0L) }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role
    ) {
        // Ignore clicks that follow the previous one within 500 ms
        if (currentTimeMillis() - lastClickTime >= 500L) {
            dialogInfo.onLeftButtonClick.invoke()
            if (dialogInfo.dismissOnLeftButtonClick) {
                dismiss(true)
            }
        }
        // The click time is updated even when a click is ignored, so each tap restarts the 500 ms
        // wait. For example, taps at 1000, 1300, 1700 and 2300 ms run the action at 1000 and 2300
        // only.
        lastClickTime = currentTimeMillis()
    }
}
