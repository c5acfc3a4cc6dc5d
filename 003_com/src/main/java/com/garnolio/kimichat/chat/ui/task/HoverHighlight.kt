/*
 * Gives a clickable element a rounded highlight that reacts to pointer hover and press. One
 * interaction source is shared by two sides. hoverable and clickable emit hover and press
 * interactions into it, and the two collect calls turn those into states that are read during
 * composition. The colour picked there is captured by the drawBehind lambda, so every change
 * recomposes and redraws the highlight.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role

/**
 * Clickable that paints a rounded highlight behind the content: backgroundColor while the pointer
 * hovers, innerColor while pressed. offset insets the highlight from each edge. With indication
 * false no ripple is shown, the highlight is the only feedback.
 */
internal fun Modifier.hoverHighlight(
    backgroundColor: Color,
    innerColor: Color,
    cornerRadius: CornerRadius,
    offset: Offset,
    interactionSource: MutableInteractionSource,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    indication: Boolean = false,
    onClick: () -> Unit,
): Modifier = composed {
    val hovered by interactionSource.collectIsHoveredAsState()
    val pressed by interactionSource.collectIsPressedAsState()
    // Press takes priority over hover, and a disabled element shows nothing. For example, an
    // element that is hovered and pressed at the same time gets innerColor.
    val highlight = when {
        !enabled -> Color.Transparent
        pressed -> innerColor
        hovered -> backgroundColor
        else -> Color.Transparent
    }
    // LocalIndication is read inside composed, so the indication used is the one in effect where
    // the modifier is applied.
    val rippleIndication = if (indication) LocalIndication.current else null
    this
        .drawBehind {
            // Transparent stands for no highlight, so nothing is drawn in that case. Otherwise the
            // rect is inset by offset on every side. For example, offset (4, 2) on a 100×40
            // element draws a 92×36 rect whose top-left corner is at (4, 2).
            if (highlight != Color.Transparent) {
                drawRoundRect(
                    color = highlight,
                    topLeft = offset,
                    size = Size(size.width - offset.x * 2, size.height - offset.y * 2),
                    cornerRadius = cornerRadius,
                )
            }
        }
        .hoverable(interactionSource = interactionSource, enabled = enabled)
        .clickable(
            interactionSource = interactionSource,
            indication = rippleIndication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = onClick,
        )
}
