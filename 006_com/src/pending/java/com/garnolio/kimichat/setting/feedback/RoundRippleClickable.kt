/*
 * Builds a clickable modifier that opens a dialog by setting a shared flag, using either an
 * unbounded ripple or a rounded indication, and ignores clicks that come too soon after the
 * previous one. The chosen indication and the last click time are kept across recompositions
 * through composed and remember.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication

fun Modifier.roundRippleClickable(
    pressColor: Color,
    normalColor: Color,
    cornerRadius: CornerRadius,
    offset: Offset,
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?,
    isCircle: Boolean,
    showDialog: MutableState<Boolean>
): Modifier = composed {
    // Circle mode uses the standard unbounded ripple, and other modes get KimiIndication with the
    // corner radius, offset and both colors.
    val indication = remember(pressColor, normalColor, cornerRadius, offset) {
        if (isCircle) {
            ripple(bounded = false)
        } else {
            KimiIndication(cornerRadius, offset, pressColor, normalColor)
        }
    }
    // Starts at 0, so the first click passes the check. It is updated on every click, including
    // ignored ones, so taps at 1000, 1300 and 1600 ms open the dialog only at 1000.
    var recentClickTime by remember { mutableStateOf(0L) }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = {
            // Ignore clicks that come within 500 ms of the previous one
            val currentTime = currentTimeMillis()
            if (currentTime - recentClickTime >= 500){
                // The flag is only ever set to true here, never reset.
                showDialog.value = true
            }
            recentClickTime = currentTimeMillis()
        }
    )
}
