/*
 * Extends Modifier with a click handler whose press feedback is either an unbounded ripple or a
 * rounded KimiIndication built from the given colors, corner radius and offset. The indication is
 * remembered inside composed, so each element gets its own. The caller-supplied interaction source
 * feeds both the click and the indication. A click raises the caller's shared flag to true.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.foundation.clickable
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role

import com.garnolio.kimichat.ui.KimiIndication

fun Modifier.roundRippleClickable(
    pressColor: Color,
    normalColor: Color,
    cornerRadius: CornerRadius,
    offset: Offset,
    interactionSource: MutableInteractionSource,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    isCircle: Boolean = false,
    openSearchListDialog: MutableState<Boolean>,
) = composed(
    factory = {
        val indication: IndicationNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
            // When isCircle is true, pressColor, normalColor, cornerRadius and offset have no
            // effect on the feedback.
            if (isCircle) {
                ripple(bounded = false)
            } else {
                // This is rebuilt only when one of the four remember keys changes, not on every
                // recomposition.
                KimiIndication(
                    cornerRadius,
                    offset,
                    pressColor,
                    normalColor
                )
            }
        }
        // Plain remembered value, not state: updating it must not trigger recomposition
        var lastClickTime = remember {
            0L
        }
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role
        ) {
            lastClickTime = System.currentTimeMillis()
            // This only ever sets true, and writing true again does not notify readers. Clicks
            // therefore have no visible effect until something else resets the flag to false.
            openSearchListDialog.value = true
        }
    }
)
