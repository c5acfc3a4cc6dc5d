/*
 * Builds a clickable modifier with one of two press effects: an unbounded ripple, or a rounded
 * KimiIndication. Its click handler records the current epoch time and then runs the caller's
 * onClick. The indication is remembered across recompositions and rebuilt when its colors, corner
 * radius or offset change.
 */
package com.garnolio.kimichat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role

import kotlinx.datetime.Clock

@Composable
fun Modifier.roundRippleClickableContent(
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?,
    isCircle: Boolean,
    onClick: () -> Unit,
    pressColor: Color,
    normalColor: Color,
    cornerRadius: CornerRadius,
    offset: Offset
): Modifier {

    val ripple = remember(pressColor, normalColor, cornerRadius, offset) {
        if (isCircle) {
            // Circle mode draws an unbounded ripple, which may spread past the element's bounds,
            // and it ignores the color, corner and offset arguments.
            ripple(bounded = false)
        } else {
            KimiIndication(
                cornerRadius,
                offset,
                pressColor,
                normalColor
            )
        }
    }

    var lastClickEventTime = remember { 0L }
    // The caller's interaction source is passed on, so the caller can watch press and hover state
    // from the same source that drives the indication.
    return clickable(
        interactionSource = interactionSource,
        indication = ripple,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = {
            // Remembers when the last click happened before handing it on
            lastClickEventTime = Clock.System.now().toEpochMilliseconds()
            onClick()
        }
    )
}
