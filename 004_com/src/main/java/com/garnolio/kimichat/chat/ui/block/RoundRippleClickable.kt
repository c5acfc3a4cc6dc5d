/*
 * Turns a modifier into a clickable one whose press indication depends on isCircle: an unbounded
 * ripple for circular targets, otherwise a KimiIndication built from the corner radius, offset and
 * colors. The click handler is a ToolBlockClick that receives the item along with a remembered
 * last-click time holder. Because invoke is composable, it must be called from composition.
 */
package com.garnolio.kimichat.chat.ui.block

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
import com.garnolio.kimichat.chat.model.FetchUrlItem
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
    private val item: FetchUrlItem,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The indication is rebuilt only when the colors, corner radius or offset change.
        val indication = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
        }

        // Time of the last click, shared with the click handler
        val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
        // The interaction source is the caller's own, so the caller and this indication see the
        // same press events.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = ToolBlockClick(lastClickTime, item),
        )
    }
}
