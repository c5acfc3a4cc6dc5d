/*
 * Makes a clickable modifier for a dialog's left button from plain callbacks rather than a dialog
 * options object. invoke chooses the indication and remembers one last click time holder. It hands
 * that holder, with the click callback, the dismiss flag and onDismiss, to a LeftButtonClick that
 * serves as the click handler. It must run inside composition, since it calls remember.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Offset
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.semantics.Role

import com.garnolio.kimichat.ui.KimiIndication

import kotlin.jvm.internal.Ref

class LeftButtonRippleModifier(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val onLeftButtonClick: () -> Unit,
    private val dismissOnLeftButtonClick: Boolean,
    private val onDismiss: () -> Unit,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Circles get an unbounded ripple, other shapes a KimiIndication with the given corners,
        // offset and colors; the result is kept until one of the keys changes.
        val ripple = remember (pressColor , normalColor , cornerRadius , offset){
            if (isCircle) ripple(bounded = false)
            else KimiIndication(
                cornerRadius, offset, pressColor = pressColor , normalColor = normalColor
            )
        }
        // One holder kept across compositions, seeded with a last click time of 0
        val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
        // The enabled flag, label, role and interaction source go straight to clickable.
        return modifier.clickable(
            interactionSource =interactionSource,
            indication = ripple,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = LeftButtonClick(lastClickTime, onLeftButtonClick, dismissOnLeftButtonClick, onDismiss)
        )
    }
}
