package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.common.currentTimeMillis
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role

import com.garnolio.kimichat.ui.KimiIndication

import kotlin.jvm.internal.Ref

/**
 * Modifier factory for a dialog's left button: returns the given modifier made clickable with
 * either an unbounded ripple or a KimiIndication, and hands clicks to DialogLeftButtonClick.
 */
class DialogLeftButtonModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val onLeftButtonClick: () -> Unit,
    private val dismissOnLeftButtonClick: Boolean,
    private val onDismiss: () -> Unit
) {
    
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Keyed on the colours, radius and offset, so the indication is rebuilt only when one of
        // them changes. isCircle is not a key, so flipping it alone keeps the old indication.
        val indication = androidx.compose.runtime.remember(pressColor, normalColor, cornerRadius, offset) {
            // An unbounded ripple ignores the radius, offset and colours. Only KimiIndication
            // receives all four.
            if (isCircle) androidx.compose.material3.ripple(
                bounded = false
            )
            else KimiIndication(
                cornerRadius,
                offset,
                pressColor,
                normalColor
            )
        }
        val ref = Ref.LongRef()
        // The remembered 0L is copied into a fresh LongRef on each call, so the click handler
        // starts from that value rather than sharing one ref across recompositions.
        ref.element = androidx.compose.runtime.remember { 0L }
        // These arguments are positional, so they must stay in clickable's order: interaction
        // source, indication, enabled, label, role, then onClick.
        return modifier.clickable(
            interactionSource,
            indication,
            enabled,
            onClickLabel,
            role,
            DialogLeftButtonClick(ref,onLeftButtonClick,dismissOnLeftButtonClick,onDismiss)
        )
    }
}

/**
 * A tap on the dialog's left button: records the tap time, runs the button's handler and then
 * closes the dialog when the dismiss flag is set.
 */
private class DialogLeftButtonClick(
    private val lastClick: Ref.LongRef,
    private val onButtonClick: () -> Unit,
    private val dismissOnButtonClick: Boolean,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The time is recorded before the handler, so it is set even when onButtonClick throws.
        lastClick.element = currentTimeMillis()
        onButtonClick()
        // When the flag is false, the dialog stays open after the handler runs.
        if (dismissOnButtonClick) {
            onDismiss()
        }
    }
}
