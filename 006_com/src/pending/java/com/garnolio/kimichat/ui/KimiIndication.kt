/*
 * Draws a rounded-rectangle highlight behind a component's content when it is pressed, hovered or
 * focused. KimiIndication is the factory: for each interaction source it creates a node holding
 * the colours, corner radius and inset. The node collects interactions into counters and turns
 * them into flags. It then requests a redraw, and draw paints the press colour, the normal colour,
 * or nothing, beneath the content.
 */
package com.garnolio.kimichat.ui

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.invalidateDraw
import kotlinx.coroutines.launch

class KimiIndication(
    private val cornerRadius: CornerRadius? = null,
    private val offset: Offset = Offset.Zero,
    private val pressColor: Color,
    private val normalColor: Color
) : IndicationNodeFactory {

    /**
     * One node exists per interaction source, so the flags below are per component.
     */
    private class KimiIndicationInstance(
        private val interactionSource: InteractionSource,
        private val pressColor: Color,
        private val normalColor: Color,
        private val cornerRadius: CornerRadius? = null,
        private val offset: Offset = Offset.Zero,
    ) : Modifier.Node(), DrawModifierNode {
        /**
         * These flags are plain fields rather than Compose state: the collector writes them and
         * draw reads them, and invalidateDraw is what makes a change visible.
         */
        private var isPressed = false
        private var isHovered = false
        private var isFocused = false


        override fun onAttach() {
            // The node's coroutineScope is cancelled on detach. Because the counters live inside
            // this coroutine, a later attach starts again from zero.
            coroutineScope.launch {
                var pressCount = 0
                var focusCount = 0
                var hoverCount = 0
                // Counting rather than toggling lets overlapping interactions combine. For
                // example, two Press events followed by one Release leave pressCount at 1, so the
                // component still shows as pressed.
                interactionSource.interactions.collect { interaction ->
                    when (interaction) {
                        is PressInteraction.Press -> pressCount++
                        is PressInteraction.Release -> pressCount--
                        is PressInteraction.Cancel -> pressCount--
                        is FocusInteraction.Focus -> focusCount++
                        is FocusInteraction.Unfocus -> focusCount--
                        is HoverInteraction.Enter -> hoverCount++
                        is HoverInteraction.Exit -> hoverCount--
                    }
                    isPressed = pressCount > 0
                    isFocused = focusCount > 0
                    isHovered = hoverCount > 0
                    invalidateDraw()
                }
            }
        }

        /**
         * Press takes priority over hover and focus. Hover and focus share normalColor.
         */
        override fun ContentDrawScope.draw() {
            if (isPressed) {
                // The rectangle is inset by offset on every side, and the default radius comes
                // from the full width. For example, a 100x40 area with offset (4,2) gives a 92x36
                // rectangle at (4,2) with a radius of 25.
                drawRoundRect(
                    color = pressColor,
                    topLeft = offset,
                    size = Size(
                        size.width - offset.x * 2,
                        size.height - offset.y * 2
                    ),
                    cornerRadius = cornerRadius ?: CornerRadius(
                        size.width / 4
                    )
                )
            } else if (isHovered || isFocused) {
                drawRoundRect(
                    color = normalColor,
                    topLeft = offset,
                    size = Size(
                        size.width - offset.x * 2,
                        size.height - offset.y * 2
                    ),
                    cornerRadius = cornerRadius ?: CornerRadius(
                        size.width / 4
                    )
                )
            }
            // Content is drawn after the highlight, so the highlight sits behind it.
            drawContent()
        }

    }

    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return KimiIndicationInstance(
            interactionSource = interactionSource,
            cornerRadius = cornerRadius,
            pressColor = pressColor,
            normalColor = normalColor,
            offset = offset
        )
    }

    /**
     * Only the same instance is equal. A KimiIndication constructed anew with identical arguments
     * therefore counts as a different indication.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun hashCode(): Int {
        return this.cornerRadius.hashCode() + this.offset.hashCode() + pressColor.hashCode() + normalColor.hashCode()
    }
}
