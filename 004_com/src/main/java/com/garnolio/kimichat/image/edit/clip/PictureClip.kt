package com.garnolio.kimichat.image.edit.clip

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The crop engine of the clip page. It fits [bitmapResource] into the view, keeps a crop frame over
 * it that can be moved (drag inside) and resized (drag an edge or a corner, or the mouse wheel),
 * rotates the picture by quarter turns, and cuts the framed part out in [saveBitmap].
 *
 * [clipMode] 0 starts with the frame over the whole picture; mode 1 (question capture) starts with a
 * band [defaultCaptureTopicRectHeight] high, [defaultCaptureTopicPadding] in from the view's sides.
 * Every change bumps [invalidations], which the page reads while drawing. [canResetListener] hears
 * whether the frame or rotation differs from the start, i.e. whether "revert" has something to do.
 */
class PictureClip {
    /**
     * Read only in layout(), so a change takes effect at the next bitmap, size change, rotate or
     * reset.
     */
    var clipMode: Int = 0
    var invalidations: KimiMutableState<Int>? = null
    var canResetListener: (Boolean) -> Unit = {}
    /**
     * layout() insets the fitted picture by this in every mode, not just mode 1.
     */
    var defaultCaptureTopicPadding: Float = 0f
    var defaultCaptureTopicRectHeight: Float = 0f

    /**
     * A new picture drops any rotation and is laid out again, so the frame starts over.
     */
    var bitmapResource: ImageBitmap? = null
        set(value) {
            field = value
            rotated = value
            quarterTurns = 0
            layout()
        }

    // The picture as shown: the resource turned by quarterTurns.
    private var rotated: ImageBitmap? = null
    private var quarterTurns = 0

    private var viewWidth = 0
    private var viewHeight = 0

    // Where the picture is drawn and where the frame is, in view pixels.
    private var imageRect = Rect.Zero
    private var cropRect = Rect.Zero
    private var initialCropRect = Rect.Zero

    // What the current drag moves: the whole frame, or some of its edges.
    private var dragLeft = false
    private var dragTop = false
    private var dragRight = false
    private var dragBottom = false
    private var dragMove = false
    private var dragStarted = false
    private var downPosition = Offset.Zero
    private var lastPosition = Offset.Zero

    fun onSizeChanged(w: Int, h: Int) {
        viewWidth = w
        viewHeight = h
        layout()
    }

    /**
     * Picks what the drag will move. An edge within handleSize of the pointer is grabbed, and a
     * corner grabs two. A press inside the frame but away from the edges moves it. Returns false
     * when nothing is grabbed.
     */
    fun onDown(event: PointerEvent): Boolean {
        val position = event.changes.firstOrNull()?.position ?: return false
        downPosition = position
        lastPosition = position
        dragStarted = false
        val slop = handleSize()
        val nearLeft = kotlin.math.abs(position.x - cropRect.left) <= slop
        val nearRight = kotlin.math.abs(position.x - cropRect.right) <= slop
        val nearTop = kotlin.math.abs(position.y - cropRect.top) <= slop
        val nearBottom = kotlin.math.abs(position.y - cropRect.bottom) <= slop
        val withinX = position.x >= cropRect.left - slop && position.x <= cropRect.right + slop
        val withinY = position.y >= cropRect.top - slop && position.y <= cropRect.bottom + slop
        dragLeft = nearLeft && withinY
        // Left wins over right, and top over bottom, when a small frame puts both within reach.
        dragRight = nearRight && withinY && !dragLeft
        dragTop = nearTop && withinX
        dragBottom = nearBottom && withinX && !dragTop
        dragMove = !(dragLeft || dragRight || dragTop || dragBottom) && cropRect.contains(position)
        return dragMove || dragLeft || dragRight || dragTop || dragBottom
    }

    fun onMove(event: PointerEvent, touchSlop: Float): Boolean {
        val change = event.changes.firstOrNull() ?: return false
        if (!change.pressed) return false
        val position = change.position
        // Small jitters before the pointer has really moved are not a drag.
        if (!dragStarted && (position - downPosition).getDistance() < touchSlop) return false
        dragStarted = true
        val delta = position - lastPosition
        lastPosition = position
        if (dragMove) {
            // The step is clamped so the frame stays inside the picture. At an edge it slides
            // along rather than stopping.
            val dx = delta.x.coerceIn(imageRect.left - cropRect.left, imageRect.right - cropRect.right)
            val dy = delta.y.coerceIn(imageRect.top - cropRect.top, imageRect.bottom - cropRect.bottom)
            cropRect = cropRect.translate(dx, dy)
        } else if (dragLeft || dragRight || dragTop || dragBottom) {
            val minSize = minCropSize()
            var left = cropRect.left
            var top = cropRect.top
            var right = cropRect.right
            var bottom = cropRect.bottom
            // Each edge stops at the picture and keeps at least minSize from the opposite edge.
            if (dragLeft) left = (left + delta.x).coerceIn(imageRect.left, right - minSize)
            if (dragRight) right = (right + delta.x).coerceIn(left + minSize, imageRect.right)
            if (dragTop) top = (top + delta.y).coerceIn(imageRect.top, bottom - minSize)
            if (dragBottom) bottom = (bottom + delta.y).coerceIn(top + minSize, imageRect.bottom)
            cropRect = Rect(left, top, right, bottom)
        } else {
            return false
        }
        change.consume()
        changed()
        return true
    }

    // The wheel grows or shrinks the frame around its centre; scrollFactor turns wheel steps into
    // pixels.
    fun onScroll(event: PointerEvent, scrollFactor: Float): Boolean {
        val change = event.changes.firstOrNull() ?: return false
        // Wheel up (negative y) grows the frame. amount is per side, so the width changes by the
        // full scaled step. For example, y = -1 with scrollFactor 40 gives amount 20 and width
        // +40.
        val amount = -change.scrollDelta.y * scrollFactor / 2f
        if (amount == 0f) return false
        val minSize = minCropSize()
        val center = cropRect.center
        val halfWidth = max(minSize / 2f, cropRect.width / 2f + amount)
        val halfHeight = max(minSize / 2f, cropRect.height / 2f + amount)
        // Clipped to the picture on each side, so near an edge the frame grows only inwards and
        // loses its centring.
        cropRect = Rect(
            max(imageRect.left, center.x - halfWidth),
            max(imageRect.top, center.y - halfHeight),
            min(imageRect.right, center.x + halfWidth),
            min(imageRect.bottom, center.y + halfHeight),
        )
        change.consume()
        changed()
        return true
    }

    /**
     * Reports handled only if the pointer moved past touch slop, so a tap without a drag is left
     * to others.
     */
    fun onUp(event: PointerEvent): Boolean {
        val handled = dragStarted
        dragMove = false
        dragLeft = false
        dragTop = false
        dragRight = false
        dragBottom = false
        dragStarted = false
        return handled
    }

    /** Draws the picture, dims what lies outside the frame, and draws the frame with its corners. */
    fun DrawScope.onDraw() {
        val image = rotated ?: return
        if (imageRect.isEmpty) return
        drawImage(
            image = image,
            srcOffset = IntOffset.Zero,
            srcSize = IntSize(image.width, image.height),
            dstOffset = IntOffset(imageRect.left.roundToInt(), imageRect.top.roundToInt()),
            dstSize = IntSize(imageRect.width.roundToInt(), imageRect.height.roundToInt()),
        )
        val shade = Color.Black.copy(alpha = 0.5f)
        // Full-width bands above and below, then left and right bands at the frame's height, so no
        // area is shaded twice.
        drawRect(shade, Offset(0f, 0f), Size(size.width, cropRect.top))
        drawRect(shade, Offset(0f, cropRect.bottom), Size(size.width, size.height - cropRect.bottom))
        drawRect(shade, Offset(0f, cropRect.top), Size(cropRect.left, cropRect.height))
        drawRect(shade, Offset(cropRect.right, cropRect.top), Size(size.width - cropRect.right, cropRect.height))

        // One sixteenth of the handle size, never under 1 px. A handle of 54 gives about 3.4 px.
        val line = max(1f, handleSize() / 16f)
        drawRect(Color.White, cropRect.topLeft, cropRect.size, style = Stroke(width = line))
        // Corner bars are at most a third of the frame's shorter side, so on a small frame they do
        // not meet.
        val corner = min(handleSize(), min(cropRect.width, cropRect.height) / 3f)
        val thick = line * 3f
        val l = cropRect.left
        val t = cropRect.top
        val r = cropRect.right
        val b = cropRect.bottom
        // Each corner: one horizontal and one vertical bar.
        drawRect(Color.White, Offset(l - thick / 2, t - thick / 2), Size(corner, thick))
        drawRect(Color.White, Offset(l - thick / 2, t - thick / 2), Size(thick, corner))
        drawRect(Color.White, Offset(r - corner + thick / 2, t - thick / 2), Size(corner, thick))
        drawRect(Color.White, Offset(r - thick / 2, t - thick / 2), Size(thick, corner))
        drawRect(Color.White, Offset(l - thick / 2, b - thick / 2), Size(corner, thick))
        drawRect(Color.White, Offset(l - thick / 2, b - corner + thick / 2), Size(thick, corner))
        drawRect(Color.White, Offset(r - corner + thick / 2, b - thick / 2), Size(corner, thick))
        drawRect(Color.White, Offset(r - thick / 2, b - corner + thick / 2), Size(thick, corner))
    }

    /** Turns the picture a quarter turn clockwise; the frame starts over on the turned picture. */
    fun rotate() {
        val image = rotated ?: return
        rotated = rotateClockwise(image)
        // Kept in 0..3. After four turns revert counts the rotation as unchanged again.
        quarterTurns = (quarterTurns + 1) % 4
        layout()
    }

    /** Back to the picture as given, with the starting frame. */
    fun reset() {
        // Starts again from the resource itself rather than turning the turned copy further.
        rotated = bitmapResource
        quarterTurns = 0
        layout()
    }

    /** The framed part of the (turned) picture, in the picture's own pixels. */
    fun saveBitmap(): ImageBitmap {
        val image = rotated ?: error("PictureClip has no bitmap")
        // With nothing laid out or an empty frame, the turned picture itself is returned
        // uncropped.
        if (imageRect.isEmpty || cropRect.isEmpty) return image
        // One factor serves both axes because the fit keeps the aspect ratio. A 3000 px wide
        // picture shown 1000 px wide gives 3.
        val scale = image.width / imageRect.width
        // Rounding can push past the picture's edge. The offsets keep at least one pixel inside,
        // and the sizes stay between 1 and what remains.
        val srcLeft = ((cropRect.left - imageRect.left) * scale).roundToInt().coerceIn(0, image.width - 1)
        val srcTop = ((cropRect.top - imageRect.top) * scale).roundToInt().coerceIn(0, image.height - 1)
        val srcWidth = (cropRect.width * scale).roundToInt().coerceIn(1, image.width - srcLeft)
        val srcHeight = (cropRect.height * scale).roundToInt().coerceIn(1, image.height - srcTop)
        val result = ImageBitmap(srcWidth, srcHeight)
        Canvas(result).drawImageRect(
            image = image,
            srcOffset = IntOffset(srcLeft, srcTop),
            srcSize = IntSize(srcWidth, srcHeight),
            dstOffset = IntOffset.Zero,
            dstSize = IntSize(srcWidth, srcHeight),
            paint = Paint(),
        )
        return result
    }

    // Fits the picture into the view (inside the side padding) and puts the frame at its start.
    private fun layout() {
        val image = rotated
        if (image == null || viewWidth <= 0 || viewHeight <= 0 || image.width <= 0 || image.height <= 0) {
            imageRect = Rect.Zero
            cropRect = Rect.Zero
            initialCropRect = Rect.Zero
            changed()
            return
        }
        val padding = defaultCaptureTopicPadding
        // At least 1, so padding wider than the view still gives a positive scale.
        val availableWidth = max(1f, viewWidth - padding * 2)
        val availableHeight = max(1f, viewHeight - padding * 2)
        // Fit by the tighter side. With no padding, 4000x3000 in a 1000x2000 view gives 0.25:
        // shown 1000x750, with 625 above and below.
        val scale = min(availableWidth / image.width, availableHeight / image.height)
        val width = image.width * scale
        val height = image.height * scale
        val left = (viewWidth - width) / 2f
        val top = (viewHeight - height) / 2f
        imageRect = Rect(left, top, left + width, top + height)
        // The mode 1 band spans the picture's width, is centred vertically and is no taller than
        // the picture. Without a positive height, mode 1 falls back to the whole picture.
        cropRect = if (clipMode == 1 && defaultCaptureTopicRectHeight > 0f) {
            val bandHeight = min(defaultCaptureTopicRectHeight, imageRect.height)
            val bandTop = imageRect.center.y - bandHeight / 2f
            Rect(imageRect.left, bandTop, imageRect.right, bandTop + bandHeight)
        } else {
            imageRect
        }
        // The start frame is kept so changed() can tell whether revert has anything to undo.
        initialCropRect = cropRect
        changed()
    }

    private fun changed() {
        invalidations?.let { it.value = it.value + 1 }
        // Exact float comparison: a frame dragged away and back by hand counts as changed unless
        // it lands on the same values.
        canResetListener(quarterTurns != 0 || cropRect != initialCropRect)
    }

    /**
     * One twentieth of the view's shorter side, at least 24 px. A 1080x1920 view gives 54, so
     * minCropSize is 108.
     */
    private fun handleSize(): Float = max(24f, min(viewWidth, viewHeight) / 20f)

    private fun minCropSize(): Float = handleSize() * 2f

    private fun rotateClockwise(image: ImageBitmap): ImageBitmap {
        // Width and height swap. For a 400x300 picture, the 90° turn puts it at x -300..0, and the
        // shift by 300 (the old height) brings it to 0..300.
        val result = ImageBitmap(image.height, image.width)
        val canvas = Canvas(result)
        // Turn about the origin, then shift the turned picture back into the new bounds.
        canvas.translate(image.height.toFloat(), 0f)
        canvas.rotate(90f)
        canvas.drawImage(image, Offset.Zero, Paint())
        return result
    }
}
