/*
 * Contract for an editor layer: pointer input at the editor's scale, double taps, size changes and
 * drawing into a scope.
 */
package com.garnolio.kimichat.image.edit.layer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerEvent

interface ILayer {
    fun onPointerEvent(event: PointerEvent, scale: Float): Boolean
    fun onDoubleTap(offset: Offset)
    fun onSizeChanged(width: Int, height: Int)
    fun onDraw(scope: DrawScope)
}
