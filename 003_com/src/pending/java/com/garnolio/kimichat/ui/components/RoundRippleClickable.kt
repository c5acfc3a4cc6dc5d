/*
 * Builds a clickable modifier with a press indication and a debounced left-button action. The
 * indication is an unbounded ripple when isCircle is set. Otherwise it is a KimiIndication built
 * from the corner radius, offset and colours. Clicks go through KimiDialogLeftClick, which may
 * also dismiss.
 */
package com.garnolio.kimichat.ui.components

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
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

class RoundRippleClickable(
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
    fun build(modifier: Modifier): Modifier {
        // The indication is rebuilt only when one of these four keys changes. isCircle is not a
        // key, so changing it alone keeps the indication already remembered.
        val rippleIndication: IndicationNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
        }
        // Starts at 0, so the first click always passes the 500 ms check, because the current time
        // minus 0 is far larger.
        val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
        // Passes the remembered mutable holder of the click time, which KimiDialogLeftClick reads
        // and updates.
        val kdlc = KimiDialogLeftClick(lastClickTime, onLeftButtonClick, dismissOnLeftButtonClick, onDismiss)
        // The arguments are positional, in the order clickable expects: interaction source,
        // indication, enabled, label, role, then onClick.
        return modifier.clickable(interactionSource, rippleIndication, enabled, onClickLabel, role, kdlc::click)
    }
}
