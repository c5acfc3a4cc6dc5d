/*
 * Builds the left button's clickable modifier: invoke picks and remembers an indication, creates a
 * time holder, and passes both to clickable along with a DialogLeftButtonNamedArgsClick. That
 * click object sets the order of each tap, stamping the holder with the current time, calling
 * onLeftButtonClick, and then calling onDismiss when dismissOnLeftButtonClick is true.
 */
package com.garnolio.kimichat.ui.components

import kotlin.jvm.internal.Ref
import com.garnolio.kimichat.common.currentTimeMillis
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role

/**
 * Same as DialogLeftButtonModifier for the left button, but passes clickable arguments by name and hands clicks
 * to DialogLeftButtonNamedArgsClick.
 */
class DialogLeftButtonNamedArgsModifier(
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
        // The indication is rebuilt only when pressColor, normalColor, cornerRadius or offset
        // changes; isCircle is not a key, so changing it alone keeps the earlier indication.
        val indication = androidx.compose.runtime.remember(pressColor, normalColor, cornerRadius, offset) {
            // A circular button gets an unbounded ripple that is not clipped to its bounds; any
            // other shape gets a KimiIndication built from the corner radius, offset and both
            // colors.
            if (isCircle) androidx.compose.material3.ripple(
                bounded = false
            )
            else com.garnolio.kimichat.ui.KimiIndication(
                cornerRadius,
                offset,
                pressColor,
                normalColor
            )
        }
        // A new holder is made on each composition and seeded with the remembered 0L, so a tap
        // time written by the click stays in this holder and does not carry into the next
        // composition.
        val ref = kotlin.jvm.internal.Ref.LongRef()
        ref.element = androidx.compose.runtime.remember { 0L }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = DialogLeftButtonNamedArgsClick(ref,onLeftButtonClick,dismissOnLeftButtonClick,onDismiss)
        )
    }
}

/**
 * A tap on the dialog's left button: records the tap time, runs the button's handler and then
 * closes the dialog when the dismiss flag is set.
 */
private class DialogLeftButtonNamedArgsClick(
    private val lastClick: Ref.LongRef,
    private val onButtonClick: () -> Unit,
    private val dismissOnButtonClick: Boolean,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    /**
     * The time is stored first, then the handler runs, and onDismiss comes last, so the handler
     * always runs before any dismissal.
     */
    override fun invoke() {
        lastClick.element = currentTimeMillis()
        onButtonClick()
        if (dismissOnButtonClick) {
            onDismiss()
        }
    }
}
