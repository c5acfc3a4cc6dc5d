/*
 * Builds a clickable modifier whose press feedback is an unbounded material ripple for circular
 * targets or a KimiIndication with the given corner radius, offset and colors. The indication is
 * remembered and rebuilt only when a color or shape key changes. Clicks go through the shared
 * buttonEnable state, which a click sets to true only when it is false and items holds an entry at
 * index.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.ui.KimiIndication

/**
 * Modifier factory called with the incoming modifier inside composed. It returns the modifier
 * with click handling and an indication attached.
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
    private val items: List<Any>,
    private val index: Int,
    private val buttonEnable: MutableState<Boolean>,
) {
    /**
     * Must run inside composition because it calls remember; the returned modifier replaces the
     * caller's.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The indication is remembered and only rebuilt when a color or shape key changes
        val rippleIndication: IndicationNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                // Unbounded ripple spreads past the element's bounds; the corner radius, offset
                // and colors are not used in this branch.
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
        // The first composition stores 0, and later ones read it back.
        val initialClickTime = remember { 0L }
        var lastClickTime = initialClickTime
        val newModifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = rippleIndication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = {
                lastClickTime = System.currentTimeMillis()
                if (buttonEnable.value || items.getOrNull(index) == null) {
                    // Returns early if buttonEnable is already true or getOrNull finds nothing,
                    // which happens when index is out of range (for example index 3 in a list of
                    // size 3) or the element is null. Otherwise buttonEnable becomes true, so
                    // later clicks stop here until other code sets it back to false.
                    return@clickable
                }
                buttonEnable.value = true
            }
        )
        return newModifier
    }
}
