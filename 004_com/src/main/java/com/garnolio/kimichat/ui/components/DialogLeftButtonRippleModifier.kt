package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.common.currentTimeMillis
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
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

/**
 * Same as the other dialog ripple modifiers, but without a per-item config; clicks go to
 * DialogLeftButtonRippleClick.
 */
class DialogLeftButtonRippleModifier(
    private val pressColor : Color,
    private val normalColor : Color,
    private val cornerRadius : CornerRadius,
    private val offset: Offset,
    private val interactionSource : MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel : String?,
    private val role: Role?,
    private val isCircle : Boolean,
    private val dialogInfo : KimiDialogOptions,
    private val onDismiss: () -> Unit
) {
    /**
     * Unlike DialogLeftButtonModifier, the handler comes from KimiDialogOptions, and dismissal
     * does not depend on a flag.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Keyed on the colors, radius and offset only (isCircle is not a key), so the same
        // indication instance survives recompositions until one of them changes.
        val indicationNodeFactory: IndicationNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                // An unbounded ripple ignores the radius, offset and colours. Only KimiIndication
                // receives them.
                ripple(bounded = false)
            } else KimiIndication(
                cornerRadius,
                offset,
                pressColor,
                normalColor,
            )
        }
        // A new holder is made on every composition and seeded from the remembered value, which
        // starts at 0 on first composition.
        val lastClickTime = Ref.LongRef()
        lastClickTime.element = remember { 0L }
        // The click handler gets the holder, the dialog options and the dismiss callback, but no
        // item config.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indicationNodeFactory,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = DialogLeftButtonRippleClick(
                lastClickTime = lastClickTime,
                dialogInfo = dialogInfo,
                onDismiss = onDismiss
            )
        )
    }
}

/**
 * A tap on the left button of the dialog: records the tap time, runs the button's handler and closes the
 * dialog.
 */
private class DialogLeftButtonRippleClick(
    private val lastClickTime: Ref.LongRef,
    private val dialogInfo: KimiDialogOptions,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The time is stored before the handler runs, so it is set even if onLeftButtonClick
        // throws.
        lastClickTime.element = currentTimeMillis()
        // The left-button handler is read from dialogInfo itself. No separate callback is passed
        // in.
        dialogInfo.onLeftButtonClick()
        // This always dismisses after the handler; there is no flag to keep the dialog open.
        onDismiss()
    }
}
