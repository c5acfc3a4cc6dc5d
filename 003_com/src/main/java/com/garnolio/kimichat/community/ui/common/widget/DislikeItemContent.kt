/*
 * Renders a list of dislike reasons as toggleable rounded chips inside a flow row, and keeps a
 * shared enable flag in step with the selection. DislikeItemContent holds the items and a
 * MutableState supplied by the caller. Its FlowRowScope.invoke emits one Box per item, and each
 * Box's background and text color read that item's selected state. A click flips the item's
 * selected value and then recomputes buttonEnable from the whole list, so the flag is true exactly
 * when at least one item is selected. Pressed and hovered feedback comes from an interaction
 * source per chip, drawn as a rounded highlight with the clickable indication turned off.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.community.data.DislikeItem
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.toPx

/**
 * Both constructor values belong to the caller, and this class reads and writes them in place.
 * Whatever else holds the same list and flag sees each toggle.
 */
internal class DislikeItemContent(
    private val items: List<DislikeItem>,
    private val buttonEnable: MutableState<Boolean>
) {
    /**
     * This is an extension on FlowRowScope, so it must be called from inside a FlowRow content
     * lambda. The chips then wrap onto new lines as the row runs out of width.
     */
    @Composable
    operator fun FlowRowScope.invoke() {
        // The loop goes by index so that the click handler can look the item up again in items
        // when the click happens.
        for (index in 0 until items.size) {
            // remember inside the loop is keyed by call position, so each index keeps its own
            // interaction source across recompositions.
            val interactionSource = remember { MutableInteractionSource() }
            val pressedColor = KimiComposeTheme.colors.fillsF2
            val hoverColor = KimiComposeTheme.colors.fillsF1
            // The 8 dp radius matches the clip shape, so the highlight fills the clipped chip
            // exactly.
            val cornerRadius = CornerRadius(8.dp.toPx(), 8.dp.toPx())
            val offset = Offset(0.dp.toPx(), 0.dp.toPx())
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .heightIn(min = 32.dp)
                    .wrapContentWidth()
                    .background(
                        color = if (items[index].selected.value) {
                            KimiComposeTheme.colors.othersKMBlue10
                        } else {
                            KimiComposeTheme.colors.fillsF1
                        }
                    )
                    .composed {
                        // These states come from the same source passed to clickable below, so
                        // they follow actual presses and mouse hovers on this chip.
                        val pressed by interactionSource.collectIsPressedAsState()
                        val hovered by interactionSource.collectIsHoveredAsState()
                        this
                            // Rounded highlight behind the chip while it is pressed or hovered
                            .drawBehind {
                                // Pressed takes priority, so a chip that is both hovered and
                                // pressed draws pressedColor. The rectangle is drawn after the
                                // background modifier, so it covers the selection color but stays
                                // under the text.
                                if (pressed || hovered) {
                                    drawRoundRect(
                                        color = if (pressed) pressedColor else hoverColor,
                                        topLeft = offset,
                                        cornerRadius = cornerRadius,
                                    )
                                }
                            }
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                enabled = true,
                                onClickLabel = null,
                                role = null,
                                onClick = {
                                    val currentItems = items
                                    val pressedItem = currentItems[index]
                                    val selected = pressedItem.selected
                                    selected.value = !selected.value
                                    buttonEnable.value = currentItems.any { item ->
                                        item.selected.value
                                    }
                                }
                            )
                    }
                    .pointerHoverIcon(icon = PointerIcon.Hand),
                contentAlignment = Alignment.Center
            ) {
                // The text color also follows selection: blue when the item is selected and the
                // primary label color otherwise.
                KimiText(
                    modifier = Modifier
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                    text = items[index].content,
                    color = if (items[index].selected.value) {
                        KimiComposeTheme.colors.colorsKMBlue
                    } else {
                        KimiComposeTheme.colors.labelsPrimary
                    },
                    textAlign = TextAlign.Start,
                    style = KimiComposeTheme.typography.uiB2
                )
            }
        }
    }
}
