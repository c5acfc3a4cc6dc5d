/*
 * Keeps an offscreen bitmap as large as the view that holds the parent image with see-through
 * holes wherever mosaic strokes have been drawn. Pointer events build one smoothed path per
 * gesture, paint it onto the bitmap as it grows, and push it onto the shared undo stack on
 * release. Undo, redo and a size change rebuild the bitmap from the parent image and the recorded
 * paths. The parent editor supplies the image and the current scale, and is asked to redraw after
 * each change.
 */
package com.garnolio.kimichat.image.edit.layer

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
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

import com.garnolio.kimichat.image.edit.Area
import com.garnolio.kimichat.image.edit.PaintPath
import com.garnolio.kimichat.image.edit.PictureEditor

import kotlin.math.abs

import org.intellij.markdown.lexer.Stack

class MosaicLayer(
    private val parent: PictureEditor,
    private val paintPaths: Stack<PaintPath>,
    private val redoPaths: Stack<PaintPath>,
    private val onActionCallback: () -> Unit
) {

    /**
     * Created in onSizeChanged, so pointer input and drawPaths do nothing to it until that has
     * run.
     */
    private var mosaicBitmap: ImageBitmap? = null
    private var mosaicCanvas: Canvas? = null
    private val drawScope: CanvasDrawScope = CanvasDrawScope()
    private var lastBrushWidthLevel: Int = 0
    private var parentBitmap: ImageBitmap? = null
    private val rectF = Area(0f, 0f, 0f, 0f)
    /**
     * Alpha 0 with DstIn multiplies the destination by zero along the stroke, so drawing clears
     * those pixels instead of adding colour.
     */
    private var paint = Paint().apply {
        alpha = 0f
        style = PaintingStyle.Stroke
        strokeCap = StrokeCap.Round
        strokeJoin = StrokeJoin.Round
        this.strokeWidth = DEFAULT_PAINT_SIZE.getOrElse(lastBrushWidthLevel) { DEFAULT_PAINT_SIZE.first() }
        blendMode = BlendMode.DstIn
    }

    private var path = Path()

    var isEnabled: Boolean = false
    var isSkip: Boolean = false

    private var touchX = 0f
    private var touchY = 0f


    /**
     * Returns a new Paint rather than changing the old one, because each recorded PaintPath keeps
     * the Paint it was given and reads its stroke width on every rebuild.
     */
    private fun initPaint(target: Paint, level: Int): Paint {
        return Paint().apply {
            alpha = target.alpha
            style = target.style
            strokeCap = target.strokeCap
            strokeJoin = target.strokeJoin
            this.strokeWidth = DEFAULT_PAINT_SIZE.getOrElse(level) { DEFAULT_PAINT_SIZE.first() }
            blendMode = target.blendMode
        }
    }

    /**
     * Divides the base width by the parent's scale, clamped at 0.1, so the stroke keeps its
     * on-screen size; level 1 at scale 2 gives 44 / 2 = 22, and scale 0.05 is clamped to give 440.
     */
    fun setBrushWidthLevel(level: Int) {
        var scaleX = parent.currScaleX()
        if (scaleX < 0.1f) {
            scaleX = 0.1f
        }
        paint = initPaint(paint, level)
        lastBrushWidthLevel = level
        paint.strokeWidth = paint.strokeWidth / scaleX
    }

    /**
     * Resets the stroke width to the unscaled size for the last level.
     */
    fun setParentBitmap(bitmap: ImageBitmap) {
        paint = initPaint(paint, lastBrushWidthLevel)
        parentBitmap = bitmap
    }

    fun setParentScale(scale: Float) {
        var scaleX = scale
        if (scaleX < 0.1f) {
            scaleX = 0.1f
        }
        paint = initPaint(paint, lastBrushWidthLevel)
        paint.strokeWidth = paint.strokeWidth / scaleX
    }

    /**
     * Returns whether any path is left to undo, not whether this call undid anything.
     */
    fun undo(): Boolean {
        if (!paintPaths.isEmpty()) {
            redoPaths.push(paintPaths.pop())
            drawPaths()
            parent.postInvalidate()
            onActionCallback.invoke()
        }
        return !paintPaths.isEmpty()
    }

    /**
     * Returns whether any path is left to redo after the move.
     */
    fun redo(): Boolean {
        if (!redoPaths.isEmpty()) {
            paintPaths.push(redoPaths.pop())
            drawPaths()
            parent.postInvalidate()
            onActionCallback.invoke()
        }
        return !redoPaths.isEmpty()
    }

    fun onPointerEvent(
        eventType: PointerEventType,
        x: Float,
        y: Float
    ): Boolean {
        if (isEnabled) {
            when (eventType) {
                PointerEventType.Press -> {
                    isSkip = false
                    // A press outside the bitmap marks the gesture as skipped; with no bitmap yet
                    // the limits are 0, so any positive x is skipped.
                    if (x < 0 || y < 0) {
                        isSkip = true
                    } else if (x > mosaicBitmap?.width ?:0) {
                        isSkip = true
                    } else if (y > mosaicBitmap?.height?:0) {
                        isSkip = true
                    }
                    // A new Path per gesture keeps paths already pushed onto the stack unchanged.
                    path = Path()
                    path.moveTo(x, y)
                    touchX = x
                    touchY = y
                }
                PointerEventType.Move -> {
                    val dx = abs(x - touchX)
                    val dy = abs(y - touchY)
                    // Moves under 4 on both axes are ignored; from (10,10), a move to (13,12) is
                    // dropped, while (20,10) curves through control (10,10) to the midpoint
                    // (15,10).
                    if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                        path.quadraticBezierTo(
                            touchX,
                            touchY,
                            (x + touchX) * 0.5f,
                            (y+ touchY) * 0.5f
                        )
                        touchX = x
                        touchY = y
                    }
                }
                PointerEventType.Release -> {
                    // Only a gesture that began inside the bitmap is recorded, and recording it
                    // clears the redo history.
                    if (!isSkip) {
						path.lineTo(x, y)
						paintPaths.push(
							PaintPath(
								path,
								paint,
								PaintPath.TYPE_MOSAIC
							)
						)
						redoPaths.clear()
						onActionCallback.invoke()
					}
					isSkip = false
                }
            }
            // Repaints the whole growing path on each event so the cleared area follows the finger
            // before any rebuild.
            mosaicCanvas?.drawPath(path, paint)
            parent.postInvalidate()
            // True tells the caller the event was consumed by this layer.
            return true
        }
        return false
    }

    /**
     * Draws the finished bitmap, parent image and cleared strokes together, at the origin of the
     * given scope.
     */
    val onDraw: (DrawScope) -> Unit = { scope ->
			mosaicBitmap?.let { bitmap ->
				scope.drawImage(
					image = bitmap,
				)
			}
    }

    /**
     * Resizing replaces the bitmap, which then has to be rebuilt from the recorded paths.
     */
    fun onSizeChanged(w: Int, h: Int) {
        rectF.set(0f, 0f, w.toFloat(), h.toFloat())
        mosaicBitmap = ImageBitmap(w, h)
        mosaicCanvas = Canvas(mosaicBitmap!!)
        drawPaths(false)
        if (!paintPaths.isEmpty()) {
            parent.postInvalidate()
        }
    }

    private fun drawPaths(drawBase: Boolean = true) {
        val bitmap = mosaicBitmap ?: return
        val canvas = mosaicCanvas ?: return

        val density = Density(1f)
        val layoutDirection = LayoutDirection.Ltr
        val scope = drawScope

        // The draw scope is shared between calls; draw() points it at the bitmap canvas only for
        // the block and puts its previous parameters back afterwards.
        scope.draw(density, layoutDirection, canvas, Size(bitmap.width.toFloat(), bitmap.height.toFloat())) {
        canvas.save()
        parentBitmap?.let {
            scope.drawImage(
                image = it,
                dstOffset = IntOffset(rectF.left.toInt(), rectF.top.toInt()),
                dstSize = IntSize(rectF.width.toInt(), rectF.height.toInt())
            )
        }
        //draw mosaic
        if (!paintPaths.isEmpty()) {
			if (!drawBase) {
				scope.drawImage(
					image = bitmap,
					dstOffset = IntOffset(rectF.left.toInt(), rectF.top.toInt()),
					dstSize = IntSize(rectF.width.toInt(), rectF.height.toInt())
				)
			}

			// only paths after the last clip are drawn
			val list = paintPaths
			// Finds the last clip entry so only mosaic paths after it are drawn; for types
			// [mosaic, clip, mosaic, mosaic] drawing starts at index 2, and with no clip it starts
			// at 0.
			var startIndex = -1
			for (i in list.indices.reversed()) {
				if (list[i].type == PaintPath.TYPE_CLIP) {
					startIndex = i
					break
				}
			}
			var i = startIndex + 1
			while (i < list.size) {
				val paintPath = list[i]
				if (paintPath.type == PaintPath.TYPE_MOSAIC) {
					val path = paintPath.path
					val strokeWidth = paintPath.paint.strokeWidth
					// Uses the width stored with each path, so strokes keep the width they had
					// when drawn even after the scale changes.
					scope.drawPath(
						path = path,
						color = Color.Black.copy(alpha = 0f),
						style = Stroke(
							width = strokeWidth,
							cap = StrokeCap.Round,
							join = StrokeJoin.Round,
						),
						blendMode = BlendMode.DstIn
					)
				}
				i++
			}
        }
        canvas.restore()
        }
    }

    companion object {

        /**
         * Stroke widths by brush level; a level outside 0..2 falls back to 32.
         */
        val DEFAULT_PAINT_SIZE = listOf(32f, 44f, 56f)

        private const val TOUCH_TOLERANCE = 4f
    }
}
