// Stands in for Jewel's Size painter hint (org.jetbrains.jewel.ui.painter.hints), which Maven Central does
// not serve. Own code, written from the program's call `hint = Size(20)`.
package org.jetbrains.jewel.ui.painter.hints

import org.jetbrains.jewel.ui.painter.PainterHint

/** Asks for the icon at [width] x [height] (dp); an Icon whose modifier sets no size takes this one. */
class SizeHint(val width: Int, val height: Int) : PainterHint {
    override fun equals(other: Any?): Boolean = other is SizeHint && other.width == width && other.height == height
    override fun hashCode(): Int = 31 * width + height
    override fun toString(): String = "Size(${width}x$height)"
}

fun Size(px: Int): PainterHint = SizeHint(px, px)

fun Size(width: Int, height: Int): PainterHint = SizeHint(width, height)
