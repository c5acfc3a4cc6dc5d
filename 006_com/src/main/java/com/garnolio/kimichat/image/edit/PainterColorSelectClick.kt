/*
 * Handles the click on one swatch in the brush color row. It captures the eraser flag, editor
 * layer, selected-color state and swatch index. On each click it builds a PainterColorSelectInner
 * from them, sending it through singleClickAction when singleClick is true or running it
 * immediately otherwise.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.ui.singleClickAction

internal class PainterColorSelectClick(
    private val singleClick: Boolean,
    private val eraserState: MutableState<Boolean>,
    private val layer: MutableState<PictureEditor>,
    private val selectColorState: MutableState<Int>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(
                action = PainterColorSelectInner(
                    eraserState,
                    layer,
                    selectColorState,
                    index
                )
            )
        } else {
            PainterColorSelectInner(
                eraserState,
                layer,
                selectColorState,
                index
            )()
        }
    }
}
