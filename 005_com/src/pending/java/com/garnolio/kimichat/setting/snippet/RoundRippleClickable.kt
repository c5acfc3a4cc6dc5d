/*
 * Builds a clickable Modifier for a snippet item with a chosen press effect and a click debounce.
 * invoke uses an unbounded ripple for circles and KimiIndication with the corner radius, offset
 * and colours otherwise. It keeps that indication and the last accepted click time across
 * recompositions and passes accepted clicks to onItemClick with the item. Because it is
 * @Composable and uses remember, it must be called from composition.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role

import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.ui.KimiIndication

private class RoundRippleClickable(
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
    operator fun invoke(modifier: Modifier): Modifier {
        val indication: IndicationNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                ripple(bounded = false)
            } else {
                KimiIndication(cornerRadius, offset, pressColor, normalColor)
            }
        }
        // Time of the last accepted click; because it starts at 0, the first click always gets
        // through.
        var lastRippleMillsAgo by remember { mutableStateOf(0L) }
        return modifier.clickable(
            interactionSource = interactionSource, indication = indication,
            enabled = enabled, onClickLabel = onClickLabel,
            role = role,
            onClick = {
                if (System.currentTimeMillis() - lastRippleMillsAgo > 200) {
                    lastRippleMillsAgo = System.currentTimeMillis()
                    onItemClick(item)
                }
            }
        )
    }
}
