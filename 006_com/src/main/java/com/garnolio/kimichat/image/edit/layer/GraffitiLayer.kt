/*
 * Lets the user draw freehand strokes and erase them on an offscreen bitmap that `onDraw` paints
 * onto the editor. Pointer events build a smoothed `Path`, which is drawn live into the bitmap's
 * canvas. On release the path is pushed as a `PaintPath` onto the undo stack shared with the
 * caller, and the redo stack is cleared. `undo` and `redo` move entries between the two stacks and
 * rebuild the bitmap from the recorded entries. `onSizeChanged` must run before input is handled,
 * because every drawing call returns early while the bitmap is null.
 */
package com.garnolio.kimichat.image.edit.layer

import androidx.annotation.ColorInt
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.image.edit.PaintPath
import com.garnolio.kimichat.image.edit.PictureEditor

import org.intellij.markdown.lexer.Stack

class GraffitiLayer(
    private val parent: PictureEditor,
    private val paintPaths: Stack<PaintPath>,
    private val redoPaths: Stack<PaintPath>,
    private val onActionCallback: () -> Unit,
) {

    /**
     * Null until `onSizeChanged` runs; `onPointerEvent` and `drawPaths` do nothing while either
     * this or `graffitiCanvas` is null.
     */
    private var graffitiBitmap: ImageBitmap? = null
    private var graffitiCanvas: Canvas? = null
    private val drawScope = CanvasDrawScope()

    /**
     * The setters below replace `paint` through `initPaint` instead of changing it. Each recorded
     * `PaintPath` keeps the `Paint` that was current at its release, so changing that object would
     * alter strokes that were already recorded.
     */
    private var paint = Paint()
    private var path = Path()

    /**
     * The last point folded into `path`; Move events measure their distance from this point.
     */
    private var touchX: Float = 0f
    private var touchY: Float = 0f

    var isEnabled = false
    /**
     * Set on Press when the stroke starts outside the bitmap. Such a stroke is still drawn live
     * but is not recorded on Release.
     */
    var isSkip = false

    /**
     * Paints the stroke bitmap at the origin, or nothing before the first size change.
     */
    val onDraw: (DrawScope) -> Unit = {
        graffitiBitmap?.let { bitmap ->
            it.drawImage(bitmap)
        }
        Unit
    }

    init {
        paint.apply {
            isAntiAlias = true
            strokeCap = StrokeCap.Round
            strokeJoin = StrokeJoin.Round
            style = PaintingStyle.Stroke
            blendMode = BlendMode.SrcOver
        }

        setPaintMode(PictureEditor.Mode.GRAFFITI)
    }

    /**
     * Copies every style field into a new `Paint`, leaving the old instance untouched for any
     * `PaintPath` that holds it.
     */
    private fun initPaint(parent: Paint): Paint {
        return Paint().apply {
            isAntiAlias = parent.isAntiAlias
            strokeCap = parent.strokeCap
            strokeJoin = parent.strokeJoin
            style = parent.style
            blendMode = parent.blendMode
            strokeWidth = parent.strokeWidth
            color = parent.color
        }
    }

    /**
     * Divides the width by the editor scale so strokes keep the same on-screen width; for example,
     * a scale of 2 gives 12 / 2 = 6 bitmap pixels.
     */
    fun setParentScale(scale: Float) {
        paint = initPaint(paint)
        paint.strokeWidth = DEFAULT_PAINT_SIZE / scale
    }

    fun setPaintMode(mode: PictureEditor.Mode) {
        paint = initPaint(paint)
        if (mode == PictureEditor.Mode.GRAFFITI) {
            paint.apply {
                paint.strokeWidth = DEFAULT_PAINT_SIZE
                paint.blendMode = BlendMode.SrcOver
            }

        } else if (mode == PictureEditor.Mode.ERASER) {
            paint.apply {
                paint.strokeWidth = DEFAULT_ERASER_SIZE
                paint.blendMode = BlendMode.Clear
            }
        }
    }

    fun setPaintColor(@ColorInt color: Int) {
        paint = initPaint(paint)
        paint.color = Color(color)
    }

    /**
     * Returns whether anything is left to undo. With two strokes, the first call returns true and
     * the second returns false; a further call changes nothing and returns false.
     */
    fun undo(): Boolean {
        if (!paintPaths.isEmpty()) {
            redoPaths.push(paintPaths.pop())
            drawPaths()
            parent.postInvalidate()
            onActionCallback()
        }
        return !paintPaths.isEmpty()
    }

    fun redo(): Boolean {
        if (!redoPaths.isEmpty()) {
            paintPaths.push(redoPaths.pop())
            drawPaths()
            parent.postInvalidate()
            onActionCallback()
        }
        return !redoPaths.isEmpty()
    }

    /**
     * Returns `isEnabled` so the caller knows the layer took the event, except that Press always
     * returns false.
     */
    fun onPointerEvent(type: PointerEventType, x: Float, y: Float): Boolean {
        val bitmap = graffitiBitmap
        if (!isEnabled || bitmap == null) return isEnabled

        when (type) {
            PointerEventType.Press -> {
                isSkip = false
                // strokes starting outside the bitmap are not recorded
                if (x < 0 || y < 0 || x > bitmap.width || y > bitmap.height) isSkip = true
                // A new `Path` for each stroke keeps the path pushed by the previous release from
                // being extended.
                path = Path().also {
                    it.moveTo(x, y)
                }
                touchX = x
                touchY = y
                return false
            }

            PointerEventType.Move -> {
                val dx = Math.abs(x - touchX)
                val dy = Math.abs(y - touchY)
                // Moves under 4 px on both axes are ignored, and the anchor stays put until the
                // threshold is reached. From (0,0) to (10,0), the code adds a curve with its
                // control point at (0,0) that ends at the midpoint (5,0), which smooths the
                // corners.
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    val cx = (x + touchX) * 0.5f
                    val cy = (y + touchY) * 0.5f
                    path.quadraticBezierTo(touchX, touchY, cx, cy)
                    touchX = x
                    touchY = y
                }
            }

            PointerEventType.Release -> {
                if (!isSkip) {
                    path.lineTo(x, y)
                    // A new stroke makes the redo history invalid.
                    paintPaths.push(PaintPath(path, paint, PaintPath.TYPE_GRAFFIT))
                    redoPaths.clear()
                    onActionCallback()
                }
                isSkip = false
            }
        }
        // draw paint
        graffitiCanvas?.apply {
            // Draws the whole path so far on every event, over the pixels drawn by earlier events
            // of the same stroke.
            drawPath(path, paint)
        }
        parent.postInvalidate()

        return isEnabled
    }


    /**
     * Replaces the bitmap with an empty one at the new size, so earlier pixels are lost, then
     * replays the recorded strokes.
     */
    fun onSizeChanged(width: Int, height: Int) {
        graffitiBitmap = ImageBitmap(width, height)
        graffitiCanvas = Canvas(graffitiBitmap!!)
        if (!paintPaths.isEmpty()) {
            drawPaths()
            parent.postInvalidate()
        }
    }

    private fun drawPaths() {
        val bitmap = graffitiBitmap
        val canvas = graffitiCanvas
        if (bitmap == null || canvas == null) return

        drawScope.draw(
            density = Density(1f),
            layoutDirection = LayoutDirection.Ltr,
            canvas = canvas,
            size = Size(bitmap.width.toFloat(), bitmap.height.toFloat())
        ) {
            with(canvas) {
                save()
                drawRect(
                    Color.Black,
                    blendMode = BlendMode.Clear
                )

                // only the graffiti paths after the last clip are redrawn
                val index = paintPaths.indexOfLast { it.type == PaintPath.TYPE_CLIP }
                for (i in (index + 1).until(paintPaths.size)) {
                    paintPaths[i].let { pp: PaintPath ->
                        if (pp.type == PaintPath.TYPE_GRAFFIT) {
                            val paint = pp.paint
                            // Only the recorded width, color and blend mode are reused; cap and
                            // join are always round.
                            drawPath(pp.path, paint.color,
                                style = paint.let {
                                    Stroke(
                                        width = it.strokeWidth, cap = StrokeCap.Round,
                                        join = StrokeJoin.Round
                                    )
                                }, blendMode = pp.paint.blendMode)
                            Log.e("ImageEditor") { "[graffitiLayer]color:${pp.paint.color}" }
                        }
                    }
                }
                restore()
            }
        }
    }

    companion object {
        private const val DEFAULT_PAINT_SIZE = 12f
        private const val DEFAULT_ERASER_SIZE = 50f
        private const val TOUCH_TOLERANCE = 4f
    }
}
