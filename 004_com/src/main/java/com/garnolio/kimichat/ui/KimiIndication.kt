/*
 * Paints a rounded-rectangle highlight behind a composable's content: the press colour while it is
 * pressed, and the normal colour while it is hovered or focused. The factory gives each
 * interaction source its own private node. When the node is attached, it starts a coroutine that
 * collects interactions, keeps a count for each kind, and turns the counts into three flags that
 * draw() reads. A redraw is requested only when one of those flags changes.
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

    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return KimiIndicationInstance(
            interactionSource,
            pressColor = pressColor,
            normalColor = normalColor,
            cornerRadius,
            offset
        )
    }

    /**
     * Sums the hashes of the fields. A null cornerRadius contributes 0 through Kotlin's nullable
     * hashCode.
     */
    override fun hashCode(): Int {
        var result = cornerRadius.hashCode()
        result = result + pressColor.hashCode()
        result = result + normalColor.hashCode()
        result = result + offset.hashCode()
        return result
    }

    /**
     * Equality is by identity, so two factories built from equal arguments never compare equal,
     * and a newly constructed factory counts as a different indication wherever equality is
     * checked.
     */
    override fun equals(other: Any?) = other === this
    
    private class KimiIndicationInstance(
        private val interactionSource: InteractionSource,
        private val pressColor: Color,
        private val normalColor: Color,
        private val cornerRadius: CornerRadius? = null,
        private val offset: Offset = Offset.Zero
    ) : Modifier.Node(), DrawModifierNode {
        /**
         * These flags hold the last derived state. Only the collector writes them, and draw()
         * reads them, so a change can be detected and turned into a single redraw.
         */
        private var isPressed: Boolean = false
        private var isHovered: Boolean = false
        private var isFocused: Boolean = false
        
        override fun onAttach() {
            // The node's coroutineScope is cancelled on detach, which ends the collection. The
            // counters are local, so they start again from zero on each attach.
            coroutineScope.launch {
                var pressCount = 0
                var focusCount = 0
                var hoverCount = 0
                // Release and Cancel reset the press count outright rather than decrementing it.
                interactionSource.interactions.collect { interaction ->
                    when (interaction) {
                        is PressInteraction.Press -> pressCount++
                        is PressInteraction.Release -> pressCount = 0
                        is PressInteraction.Cancel -> pressCount = 0
                        is HoverInteraction.Enter -> hoverCount++
                        is HoverInteraction.Exit -> hoverCount--
                        is FocusInteraction.Focus -> focusCount++
                        is FocusInteraction.Unfocus -> focusCount--
                       
                    }
                    // For example, the sequence Enter, Enter, Exit leaves hoverCount at 1, so
                    // hovered stays true.
                    val pressed = pressCount > 0
                    val hovered = hoverCount > 0
                    val focused = focusCount > 0
                    var invalidateNeeded = false
                    if (isPressed != pressed) {
                        isPressed = pressed
                        invalidateNeeded = true
                    }
                    if (isHovered != hovered) {
                        isHovered = hovered
                        invalidateNeeded = true
                    }
                    if (isFocused != focused) {
                        isFocused = focused
                        invalidateNeeded = true
                    }
                    // At most one invalidation is issued per interaction, even when several flags
                    // change at once.
                    if(invalidateNeeded) invalidateDraw()
                }
            } 
        }
        
        // The highlight is inset by the offset on every side; without a corner radius it uses a quarter of the width.
        override fun ContentDrawScope.draw() {
            // Press wins over hover and focus. For example, with a width of 100 and an offset of
            // (4, 4), the rectangle starts at (4, 4), is 92 wide, and has a radius of 25 when
            // cornerRadius is null.
            if (isPressed) {
                drawRoundRect(
                    color = pressColor,
                    topLeft = offset,
                    size = Size(size.width - 2 * offset.x, size.height - 2*offset.y),
                    cornerRadius = cornerRadius ?: CornerRadius(size.width / 4)
                )
            } else if (isHovered || isFocused) {
                drawRoundRect(
                    color = normalColor,
                    topLeft = offset,
                    size = Size(size.width - 2 * offset.x, size.height - 2 * offset.y),
                    cornerRadius = cornerRadius ?: CornerRadius(size.width / 4)
                )
            }
            // The content is drawn after the highlight, so the highlight always sits underneath
            // it.
            drawContent()
        }
    }
}
