/*
 * Builds a clickable Modifier whose press feedback depends on the target shape. Circular targets
 * get an unbounded ripple, and other targets get a KimiIndication drawn with the given corner
 * radius, offset, press color and normal color. Each click runs ExpandMaxLinesAction, so a tap
 * outside the 500 ms window sets the shared maxLines state to Int.MAX_VALUE. A new action object
 * is built on every composition, but each one reads and writes the same remembered timestamp, so
 * the debounce carries across recompositions.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role

import com.garnolio.kimichat.ui.KimiIndication

import kotlin.jvm.internal.Ref

internal class RoundRippleClickableModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val maxLines: MutableIntState,
) {
    /** 圆形时使用 ripple，否则使用自定义 KimiIndication */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The indication is rebuilt only when one of the four keys changes, so otherwise the same
        // instance is reused across recompositions.
        val indication =
            remember(pressColor, normalColor, cornerRadius, offset) {
                if (isCircle) ripple(false)
                else KimiIndication(
                    cornerRadius = cornerRadius, 
                    offset = offset, 
                    pressColor = pressColor,
                    normalColor = normalColor
                )
            }

        // One Ref kept across compositions, starting at 0L, read and updated by each pass's action.
        val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
        // The clickable is appended to the caller's modifier chain, so any modifiers already in
        // that chain still apply.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = ExpandMaxLinesAction(
                lastClickTime = lastClickTime,
                maxLines = maxLines,
            )
        )
    }
}
