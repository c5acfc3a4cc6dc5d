/*
 * Builds a clickable modifier that clears a text field by handing an empty TextFieldValue to
 * textChanged. It draws either an unbounded ripple or a KimiIndication. Both the indication and
 * the last-click time are remembered inside composed, so each element using this modifier keeps
 * its own state.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.input.TextFieldValue
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication

@Composable
fun Modifier.ClearTextRippleClickable(
    pressColor: Color,
    normalColor: Color,
    cornerRadius: CornerRadius,
    offset: Offset,
    interactionSource: MutableInteractionSource,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    isCircle: Boolean = false,
    textChanged: (TextFieldValue) -> Unit,
): Modifier {
    // composed lets remember run per modified element, so two fields using this modifier do not
    // share one click timestamp.
    return composed(
        factory = {
            val indication =
                remember(pressColor, normalColor, cornerRadius, offset) {
                    // A circular shape uses the stock unbounded ripple and ignores the colours,
                    // radius and offset. Other shapes get the custom rounded press indication.
                    if (isCircle) {
                        ripple(bounded = false)
                    } else {
                        KimiIndication(cornerRadius, offset, pressColor, normalColor)
                    }
                }
            var lastClickTime by remember { mutableLongStateOf(0L) }
            Modifier.clickable(
                indication = indication,
                interactionSource = interactionSource,
                enabled = enabled,
                onClickLabel = onClickLabel,
                role = role,
            ) {
                // Ignore clicks that follow the previous one within 500 ms
                if (currentTimeMillis() - lastClickTime >= 500) {
                    // The empty value carries both no text and a default selection. The caller
                    // receives a full replacement state rather than only a string.
                    textChanged.invoke(TextFieldValue(""))
                }
                // The timestamp is updated on every click, including ignored ones. Taps at 0, 300
                // and 600 ms therefore clear only once: 300−0 and 600−300 are both under 500. The
                // first tap always passes because the start value is 0.
                lastClickTime = currentTimeMillis()
            }
        },
    )
}
