/*
 * Makes one brush-colour swatch clickable in the picture editor by adding a click handler, and
 * optionally a hand hover cursor, to a given modifier. A click turns the eraser off, puts the
 * shared PictureEditor in layer into graffiti mode, stores index as the selected colour, applies
 * that colour and then reports a tracker event. The state holders belong to the caller, so other
 * code that reads them sees these changes.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.ui.singleClickAction

internal class PainterColorItemClickable(
    private val interactionSource: MutableInteractionSource?,
    private val enabled: Boolean,
    private val showHoverIcon: Boolean,
    private val singleClick: Boolean,
    private val eraserState: MutableState<Boolean>,
    private val layer: MutableState<PictureEditor>,
    private val selectColorState: MutableState<Int>,
    private val index: Int
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The selected index is stored before it is read back, so colorful is indexed with this
        // swatch's own index.
        val action: () -> Unit = {
            eraserState.value = false
            layer.value.mode = PictureEditor.Mode.GRAFFITI
            selectColorState.value = index
            layer.value.setGraffitiColor(colorful[selectColorState.value])

            KimiVTracker.clickBrushColor(
                brushColorMode = when (index) {
                    // Indices 0 to 7 each map to a fixed tracker label, and any other index takes
                    // the else branch.
                    0 -> "brush_white"
                    1 -> "brush_black"
                    2 -> "brush_red"
                    3 -> "brush_pink"
                    4 -> "brush_yellow"
                    5 -> "brush_cyan"
                    6 -> "brush_green"
                    7 -> "brush_blue"
                    else -> ""
                }
            )
        }
        // If no source is passed in, a remembered one is used, so it stays the same across
        // recompositions.
        val resolvedInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
        return modifier
            .clickable(
                interactionSource = resolvedInteractionSource,
                indication = null,
                enabled = enabled,
                onClick = {
                    if (singleClick) {
                        // With singleClick set, the action runs through singleClickAction instead
                        // of running directly.
                        singleClickAction { action() }
                    } else {
                        action()
                    }
                }
            )
            .then(
                if (showHoverIcon) {
                    // The hand cursor is added only when showHoverIcon is true, and the plain
                    // Modifier leaves the chain unchanged.
                    Modifier.pointerHoverIcon(PointerIcon.Hand)
                } else {
                    Modifier
                }
            )
    }
}
