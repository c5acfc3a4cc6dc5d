/*
 * Builds the right button's clickable modifier: the indication is chosen and remembered as for the
 * left button, and each tap goes to a DialogRightButtonClick holding onRightButtonClick, its
 * dismiss flag and onDismiss. clickable receives its arguments by position, in the order
 * interactionSource, indication, enabled, onClickLabel, role, onClick, so reordering them changes
 * their meaning.
 */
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
 * Right-button counterpart of DialogLeftButtonModifier: same indication choice, but clicks go to DialogRightButtonClick
 * with the right-button callback and its dismiss flag.
 */
class DialogRightButtonModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val onRightButtonClick: () -> Unit,
    private val dismissOnRightButtonClick: Boolean,
    private val onDismiss: () -> Unit
) {
    
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Keyed on the two colors, the corner radius and the offset; with isCircle true an
        // unbounded ripple is used, so a change to those keys rebuilds it without changing what is
        // drawn.
        val indication = androidx.compose.runtime.remember(pressColor, normalColor, cornerRadius, offset) {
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
        // Each composition gets a fresh LongRef starting at the remembered 0L, and the click
        // object built below captures this instance.
        val ref = Ref.LongRef()
        ref.element = androidx.compose.runtime.remember { 0L }
        return modifier.clickable(
            interactionSource,
            indication,
            enabled,
            onClickLabel,
            role,
            DialogRightButtonClick(ref,onRightButtonClick,dismissOnRightButtonClick,onDismiss)
        )
    }
}

/**
 * A tap on the dialog's right button: records the tap time, runs the button's handler and then
 * closes the dialog when the dismiss flag is set.
 */
private class DialogRightButtonClick(
    private val lastClick: Ref.LongRef,
    private val onButtonClick: () -> Unit,
    private val dismissOnButtonClick: Boolean,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        lastClick.element = currentTimeMillis()
        // If the handler throws, onDismiss below is not reached, but the tap time has already been
        // stored.
        onButtonClick()
        // When the flag is false, this tap makes no dismiss call.
        if (dismissOnButtonClick) {
            onDismiss()
        }
    }
}
