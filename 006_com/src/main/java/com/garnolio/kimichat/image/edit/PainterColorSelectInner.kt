/*
 * Selects a brush color: it leaves eraser mode, switches the editor to graffiti, records the
 * index, applies the matching entry of colorful and logs the choice.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.chat.KimiVTracker

internal class PainterColorSelectInner(
    private val eraserState: MutableState<Boolean>,
    private val layer: MutableState<PictureEditor>,
    private val selectColorState: MutableState<Int>,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        eraserState.value = false
        layer.value.mode = PictureEditor.Mode.GRAFFITI
        selectColorState.value = index
        // selectColorState was just set, so this indexes colorful by index.
        layer.value.setGraffitiColor(colorful[selectColorState.value])
        KimiVTracker.clickBrushColor(
            brushColorMode = when (index) {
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
}
