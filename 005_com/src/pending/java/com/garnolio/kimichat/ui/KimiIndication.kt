/*
 * Draws a rounded highlight behind a component while it is pressed, hovered or focused. The
 * factory hands its colors, radius and offset to a private draw node. On attach, that node
 * collects the interaction stream, counts press, hover and focus events, and keeps one boolean
 * flag per kind. When a flag changes, the node asks for a redraw. The draw step reads the flags to
 * pick a color.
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
    private val normalColor: Color,
) : IndicationNodeFactory {
    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return KimiIndicationInstance(interactionSource, pressColor, normalColor, cornerRadius, offset)
    }

    /**
     * Equality is by identity only, so two factories with the same settings still compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        } else {
            return false
        }
    }

    /**
     * Sums the hashes of all four constructor values, treating a null radius as 0.
     */
    override fun hashCode(): Int {
        return (cornerRadius?.hashCode() ?: 0) + offset.hashCode() + pressColor.hashCode() + normalColor.hashCode()
    }

    private class KimiIndicationInstance(
        private val interactionSource: InteractionSource,
        private val pressColor: Color,
        private val normalColor: Color,
        private val cornerRadius: CornerRadius? = null,
        private val offset: Offset = Offset.Zero,
    ) : Modifier.Node(), DrawModifierNode {

        private var isPressed = false
        private var isHovered = false
        private var isFocused = false

        /**
         * These counters live only in the collecting lambda launched below, so each attach starts
         * counting from zero.
         */
        override fun onAttach() {
            var pressCount = 0
            var hoverCount = 0
            var focusCount = 0

            coroutineScope.launch {
                interactionSource.interactions.collect { interaction ->

                    when (interaction) {
                        is PressInteraction.Press -> pressCount++
                        is PressInteraction.Release -> {
                            // A release or cancel clears every outstanding press instead of
                            // decrementing, so one release ends the pressed state even after
                            // several presses.
                            pressCount = 0
                        }

                        is PressInteraction.Cancel -> pressCount = 0

                        is HoverInteraction.Enter -> hoverCount++
                        is HoverInteraction.Exit -> hoverCount--
                        is FocusInteraction.Focus -> focusCount++
                        is FocusInteraction.Unfocus -> focusCount--
                    }
                    val pressed = pressCount > 0
                    val hovered = hoverCount > 0
                    val focused = focusCount > 0

                    // Computed before the assignments below, which would otherwise erase the
                    // difference.
                    val needsInvalidate = isPressed != pressed || isHovered != hovered || isFocused != focused

                    if (isPressed != pressed) isPressed = pressed
                    if (isHovered != hovered) isHovered = hovered
                    if (isFocused != focused) isFocused = focused

                    // A redraw is requested on any flag change, even one that leaves the drawn
                    // color the same, such as hover ending while focus stays.
                    if (needsInvalidate) {
                        invalidateDraw()
                    }
                }
            }
        }

        override fun ContentDrawScope.draw() {
            // The highlight is inset by the offset on every side; without an explicit radius it uses a quarter of the width
            if (isPressed) {
                drawRoundRect(
                    color = pressColor,
                    topLeft = offset,
                    size = Size(
                        size.width - 2.0f * offset.x,
                        size.height - 2.0f * offset.y,
                    ),
                    cornerRadius = cornerRadius ?: CornerRadius(size.width / 4)
                )
            } else if (isHovered || isFocused) {
                drawRoundRect(
                    color = normalColor,
                    topLeft = offset,
                    size = Size(
                        size.width - 2.0f * offset.x,
                        size.height - 2.0f * offset.y
                    ),
                    cornerRadius = cornerRadius ?: CornerRadius(size.width / 4)
                )
            }
            // The content is drawn after the highlight, so it stays on top of it.
            drawContent()
        }
    }
}
