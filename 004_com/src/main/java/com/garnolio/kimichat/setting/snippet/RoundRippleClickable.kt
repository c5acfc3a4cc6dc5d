/*
 * Builds a clickable Modifier for one snippet item. Circular items get an unbounded ripple, and
 * other items get a KimiIndication drawn with the given corner radius, offset and colours. Both
 * the indication and a last-click-time holder are remembered across recompositions, so
 * SnippetItemClick keeps getting the same holder.
 */
package com.garnolio.kimichat.setting.snippet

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
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

/**
 * Custom ripple click effect
 */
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
    private val onItemClick: (SnippetItem) -> Unit,
    private val item: SnippetItem
) {

    @Composable
    fun invoke(other: Modifier): Modifier {
        // The indication is rebuilt only when one of these four keys changes, and otherwise the
        // cached instance is reused.
        val rippleIndication = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                // Unbounded means the ripple can spread past the item's bounds instead of being
                // clipped to them.
                ripple(bounded = false)
            } else {
                // Shaped press feedback that is tinted by the pressed and normal colours.
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
        }
        // Last click time, shared with the click handler
        // The holder starts at zero and is passed to SnippetItemClick as a mutable value shared
        // with the click handler.
        val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
        // The shared interactionSource carries the press events that drive the indication, and
        // each click goes to SnippetItemClick with this item.
        return other.clickable(
            interactionSource = interactionSource,
            indication = rippleIndication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = SnippetItemClick(lastClickTime, onItemClick, item)
        )
    }
}
