/*
 * Makes a dialog's left button clickable, with press feedback and repeated taps filtered out. On
 * each composition invoke uses an unbounded ripple when the button is circular, and otherwise a
 * KimiIndication shaped by the corner radius and offset and tinted with the press and normal
 * colors. One timestamp holder is remembered for the life of the composition and shared with
 * LeftButtonClickAction. The click action reads the dialog options to run the left-button callback
 * and decide on dismissal. Enabled, click label and role go straight to clickable.
 */
package com.garnolio.kimichat.ui.components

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

class LeftButtonRipple(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val dialogInfo: KimiDialogOptions,
    private val onDismiss: () -> Unit
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // Only the two colors, the corner radius and the offset are keys here. While they stay the
        // same, every recomposition hands clickable the same indication instance.
        val indication = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                // A circular button gets a ripple that spreads past its bounds. The corner radius
                // and offset matter only for the KimiIndication branch below.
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

        // One holder kept across compositions, starting at 0
        // The starting value of 0 lets the first click pass, because the current time is far more
        // than 500 ms after zero.
        val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
        // The same debounce holder is passed to the click action on every composition.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = LeftButtonClickAction(
                lastClickTime = lastClickTime,
                dialogInfo = dialogInfo,
                onDismiss = onDismiss
            )
        )
    }
}
