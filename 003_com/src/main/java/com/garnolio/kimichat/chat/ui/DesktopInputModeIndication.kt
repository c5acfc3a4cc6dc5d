/*
 * Builds the clickable modifier for the desktop input mode control, whose click sends
 * FinishDesktop through DesktopInputModeClick. Circular controls get an unbounded ripple; all
 * others get a KimiIndication drawn with the given press and normal colors, corner radius and
 * offset. A remembered timestamp ref is passed to each newly built click callback, so the 500 ms
 * repeat guard keeps working across recompositions.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.IndicationNodeFactory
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
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

private class DesktopInputModeIndication(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role,
    private val isCircle: Boolean,
    private val onChatEvent: (Event) -> Unit
) {
    // Body of a composed modifier factory
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The factory is rebuilt only when a color, the corner radius or the offset changes;
        // otherwise the same instance is reused across recompositions.
        val indication: IndicationNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                ripple(
                    bounded = false
                )
            } else {
                KimiIndication(
                    cornerRadius = cornerRadius,
                    offset = offset,
                    pressColor = pressColor,
                    normalColor = normalColor
                )
            }
        }
        // This is remembered so the DesktopInputModeClick built on every recomposition shares one
        // timestamp; because it starts at 0L, the first click is measured against time zero.
        val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
        val result = modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = DesktopInputModeClick(lastClickTime, onChatEvent)
        )
        return result
    }
}
