/*
 * Adds click handling with a debounced callback and a choice of press indication: an unbounded
 * ripple for circular targets, otherwise a rounded-corner KimiIndication drawn with press and
 * normal colors. Built inside composed, so each modified element keeps its own remembered
 * indication and click timestamp.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication

import kotlin.jvm.internal.Ref

internal fun Modifier.roundRippleClickable(
    pressColor: Color,
    normalColor: Color = Color.Transparent,
    cornerRadius: CornerRadius = CornerRadius(8.dp.value),
    offset: Offset = Offset.Zero,
    interactionSource: MutableInteractionSource,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    isCircle: Boolean = false,
    sengMsg: () -> Unit,
): Modifier = composed {

    val kimiIndication = remember(pressColor, normalColor, cornerRadius, offset) {
        if (isCircle) {
            // bounded = false lets the ripple spread past the element's bounds, which suits round
            // targets.
            ripple(bounded = false)
        } else {
            KimiIndication(
                cornerRadius = cornerRadius,
                offset = offset,
                pressColor = pressColor,
                normalColor = normalColor,
            )
        }
    }
    // One time holder kept across compositions, starting at 0.
    val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
    // The caller's interactionSource drives the indication, so the caller can also observe press
    // state.
    val block = clickable(
        interactionSource = interactionSource,
        indication = kimiIndication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role
    ){
        // Ignore clicks arriving within 500 ms of the previous one
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            sengMsg()
        }
        // This is stamped on every click, so with clicks at 0, 400 and 800 ms only the first calls
        // sengMsg.
        lastClickTime.element = currentTimeMillis()
    }

    block
}
