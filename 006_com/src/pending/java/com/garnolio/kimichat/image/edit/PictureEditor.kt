/*
 * Holds the state of an image editor that shows one bitmap in a view, lets the user pan, pinch and
 * double-tap to zoom it, and passes single-finger strokes to a mosaic layer and a graffiti layer.
 * One matrix maps bitmap pixels to view coordinates. Scrolling, scaling and double-tap change it,
 * onDraw applies it, and pointer positions are mapped back through it before the layers see them.
 * Both layers share the paintPaths and redoPaths stacks with this class, which also pushes clip
 * entries that swap the image source, so undo and redo act on the type of the top entry.
 * onSizeChanged must run before a bitmap loads, because setupBitmap fits the image to the stored
 * view size.
 */
package com.garnolio.kimichat.image.edit

import androidx.annotation.ColorInt
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

import coil3.PlatformContext
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.getImageLoader
import com.garnolio.kimichat.image.edit.layer.GraffitiLayer
import com.garnolio.kimichat.image.edit.layer.MosaicLayer
import com.garnolio.kimichat.imageToImageBitmap

import org.intellij.markdown.lexer.Stack

import kotlin.math.abs
import kotlin.math.max

/**
 * onActionCallback receives both history stacks after every change made by a layer, by a clip
 * update, or by a clip undo or redo.
 */
class PictureEditor(
    val context: PlatformContext,
    val onActionCallback: (paintPath: Stack<PaintPath>, redoPath: Stack<PaintPath>) -> Unit
) {

    companion object {
        /**
         * The bitmap is shrunk by this factor on each axis to build the mosaic source; for
         * example, a 720x1080 image gives a 20x30 bitmap, so each cell drawn back at full size
         * spans 36 pixels.
         */
        private const val MOSAIC_COEFFICIENT = 36 // 数值越大格子越大
    }

    /**
     * GRAFFITI and ERASER both enable the graffiti layer, which is told which of the two is
     * active; NONE enables neither layer.
     */
    enum class Mode {
        GRAFFITI,
        ERASER,
        MOSAIC,
        NONE
    }

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    /**
     * Maps bitmap pixel coordinates to view coordinates; this class only resets, scales,
     * translates or copies it.
     */
    private val bitmapMatrix = Matrix2D()
    /**
     * Bounds of the bitmap in its own pixels, set to (0, 0, width, height) by setupBitmap; scaled
     * sizes and the saved size are derived from it.
     */
    private val bitmapRectF = Area()

    /**
     * Down-sampled copy of the image; onDraw draws nothing until this exists.
     */
    private var mosaicBitmap: ImageBitmap? = null

    /**
     * Undo history shared with both layers; it holds layer entries and clip entries, and each clip
     * entry's bitmapPath is the source to reload.
     */
    private val paintPaths = Stack<PaintPath>()
    private val redoPaths = Stack<PaintPath>()

    /**
     * Both layers get this editor and the same two stacks, so their pushes and pops interleave
     * with clip entries in a single order.
     */
    private val mosaicLayer = MosaicLayer(this, paintPaths, redoPaths) {
        onActionCallback(paintPaths, redoPaths)
    }
    private val graffitiLayer = GraffitiLayer(this, paintPaths, redoPaths) {
        onActionCallback(paintPaths, redoPaths)
    }

    // 是否双击了
    private var isDoubleTap = false

    // 当前的bitmap路径
    private var bitmapPath: String? = null

    // 初始的缩放率
    private var initScaleX = 1F
    /**
     * Fit scale computed by setupBitmap; onScale never lets the current scale fall below it.
     */
    private var initScaleY = 1F

    // 切换模式时只启用对应的图层
    var mode: Mode = Mode.NONE
        set(value) {
            field = value
            // Both layers are disabled first, so only the layer for the new mode ends up enabled,
            // for example when switching from MOSAIC to GRAFFITI.
            graffitiLayer.setEnabled(false)
            mosaicLayer.setEnabled(false)
            when (value) {
                Mode.GRAFFITI, Mode.ERASER -> {
                    graffitiLayer.setEnabled(true)
                    graffitiLayer.setPaintMode(field)
                }

                Mode.MOSAIC -> {
                    mosaicLayer.setEnabled(true)
                }

                Mode.NONE -> {}
            }
        }

    /**
     * postInvalidate increments this counter to request a redraw; while it is null, redraw
     * requests do nothing.
     */
    var invalidations: MutableState<Int>? = null

    /**
     * Entries 0 and 4 of the matrix values are read as the X and Y scale, and entries 2 and 5 as
     * the X and Y translation.
     */
    private val currScaleX get() = bitmapMatrix.values[0]
    private val currScaleY get() = bitmapMatrix.values[4]
    val currTranslateX get() = bitmapMatrix.values[2]
    val currTranslateY get() = bitmapMatrix.values[5]

    /**
     * Toggles between a zoomed state and the fitted state. The first tap scales the image so that
     * the axis not yet filling the view fills it: a 1000x500 bitmap in a 1000x2000 view fits at
     * scale 1 and fills the width, so the factor is 2000/500 = 4. The next tap passes
     * initScale/currScale, which returns to the fit scale.
     */
    fun onDoDoubleTap(x: Float, y: Float) {
        if (isDoubleTap) {
            val scale = initScaleX / currScaleX
            onScale(scale, x, y)
        } else {
            val scale = if (viewWidth.toFloat() == bitmapRectF.width * currScaleX) { // 放大至填充满高度
                viewHeight / (bitmapRectF.height * currScaleY)
            } else { // 放大至填充满宽度
                viewWidth / (bitmapRectF.width * currScaleX)
            }
            onScale(scale, x, y)
        }
        isDoubleTap = !isDoubleTap
    }

    /**
     * setupBitmap multiplies the fit scale onto the current matrix, so undo and redo reset the
     * matrix before calling this. Loading is asynchronous.
     */
    fun setBitmapPathOrUri(path: String?) {
        Log.i("ImageEditor", "[PictureEditor]setBitmapPathOrUri: path=$path")
        bitmapPath = path
        initBitmap()
    }

    /**
     * Swaps in an already decoded bitmap and records the old bitmapPath as a clip entry so undo
     * can reload it; the new edit clears the redo stack. If bitmap is null, only the path changes
     * and the matrix is left at identity.
     */
    fun updateBitmapPathOrUri(path: String?, bitmap: ImageBitmap?) {
        paintPaths.push(PaintPath(Path(), Paint(), PaintPath.TYPE_CLIP, bitmapPath))
        redoPaths.clear()
        bitmapMatrix.reset()
        Log.i("ImageEditor", "[PictureEditor]updateBitmapPathOrUri: path=$path")
        bitmapPath = path
        bitmap?.let {
            setupBitmap(it, viewWidth, viewHeight)
        }
        postInvalidate()
        onActionCallback(paintPaths, redoPaths)
    }

    fun setGraffitiColor(@ColorInt color: Int) {
        graffitiLayer.setPaintColor(color)
    }

    /**
     * Acts on the type of the top entry. Layer entries are popped by the owning layer. A clip
     * entry is handled here: the current path goes onto redoPaths and the image is reloaded from
     * the path stored in the popped entry. Any other type leaves both stacks unchanged.
     */
    fun undo() {
        if (paintPaths.isNotEmpty()) {
            val peek = paintPaths.peek()
            val type = peek.type
            Log.i("ImageEditor", "[PictureEditor]undo: type=$type")
            if (type == PaintPath.TYPE_GRAFFIT) {
                graffitiLayer.undo()
            } else if (type == PaintPath.TYPE_MOSAIC) {
                mosaicLayer.undo()
            } else if (type == PaintPath.TYPE_CLIP) {
                paintPaths.pop()
                redoPaths.push(PaintPath(Path(), Paint(), PaintPath.TYPE_CLIP, bitmapPath))
                Log.i("ImageEditor", "[PictureEditor]undo: bitmapPath=${peek}, bitmapUri=$peek")
                bitmapMatrix.reset()
                // The reload is asynchronous, so the previous bitmap stays on screen, drawn under
                // the identity matrix, until the new one arrives.
                setBitmapPathOrUri(peek.bitmapPath)
                onActionCallback(paintPaths, redoPaths)
            }
        }
    }

    /**
     * Mirror of undo: a clip entry moves back onto paintPaths carrying the path being left, and
     * the image reloads from the path that the redo entry stored.
     */
    fun redo() {
        if (redoPaths.isNotEmpty()) {
            val peek = redoPaths.peek()
            val type = peek.type
            if (type == PaintPath.TYPE_GRAFFIT) {
                graffitiLayer.redo()
            } else if (type == PaintPath.TYPE_MOSAIC) {
                mosaicLayer.redo()
            } else if (type == PaintPath.TYPE_CLIP) {
                redoPaths.pop()
                paintPaths.push(PaintPath(Path(), Paint(), PaintPath.TYPE_CLIP, bitmapPath))
                bitmapMatrix.reset()
                setBitmapPathOrUri(peek.bitmapPath)
                onActionCallback(paintPaths, redoPaths)
            }
        }
    }

    /**
     * Only stores the size; fitting and centring happen the next time setupBitmap runs.
     */
    fun onSizeChanged(viewWidth: Int, viewHeight: Int) {
        this.viewWidth = viewWidth
        this.viewHeight = viewHeight
        Log.i(
            "ImageEditor",
            "[PictureEditor]onSizeChanged:viewWidth=$viewWidth, viewHeight=$viewHeight"
        )
    }

    /**
     * Each axis moves only if the new translation keeps the view covered, that is, within [view -
     * scaledSize, 0]. With a view 1000 wide and a scaled width of 1500, translateX stays within
     * -500..0, and a drag past either end is dropped for that axis rather than clamped. When the
     * image is narrower than the view, the range is empty and that axis never scrolls.
     */
    private fun onScroll(dx: Float, dy: Float) {
        if (currTranslateX + dx <= 0 && currTranslateX + dx >= viewWidth - bitmapRectF.width * currScaleX) {
            bitmapMatrix.postTranslate(dx, 0F)
        }
        if (currTranslateY + dy <= 0 && currTranslateY + dy >= viewHeight - bitmapRectF.height * currScaleY) {
            bitmapMatrix.postTranslate(0F, dy)
        }
        postInvalidate()
    }

    fun postInvalidate() {
        invalidations?.let { it.value++ }
    }

    private var isScaling = false

    /**
     * Scales about the focus point but limits shrinking on each axis: if current*factor would be
     * at or below initScale, the factor becomes initScale/current. With current 2, init 1 and a
     * pinch factor of 0.4, the product 0.8 is too small, so 0.5 is used instead.
     */
    private fun onScale(scale: Float, scaleCenterX: Float, scaleCenterY: Float) {
        Log.i(
            "ImageEditor",
            "[PictureEditor]onScale: factor=$scale, focusX=$scaleCenterX, focusY=$scaleCenterY"
        )
        var scaleX = scale
        var scaleY = scale

        if (currScaleX * scaleX <= initScaleX) {
            scaleX = initScaleX / currScaleX
        }
        if (currScaleY * scaleY <= initScaleY) {
            scaleY = initScaleY / currScaleY
        }
        bitmapMatrix.postScale(
            scaleX, scaleY, scaleCenterX, scaleCenterY
        )

        resetScaleOffset()
    }

    /**
     * On each axis, a scaled image smaller than the view is centred; otherwise any gap at the
     * start or end edge is closed. With a view of 1000, a scaled size of 800 and a translation of
     * 50, it moves by 100 - 50 = 50. With a scaled size of 1500 and a translation of 20, it moves
     * by -20 to pin the left edge.
     */
    private fun resetScaleOffset() {
        var movedX = 0f
        var movedY = 0f

        val bitmapWidthScaled = bitmapRectF.width * currScaleX
        val bitmapHeightScaled = bitmapRectF.height * currScaleY

        if (bitmapWidthScaled < viewWidth) {
            movedX = (viewWidth - bitmapWidthScaled) * .5f - currTranslateX
        } else {
            if (currTranslateX > 0) {
                movedX = -currTranslateX
            } else if (currTranslateX + bitmapWidthScaled < viewWidth) {
                movedX = viewWidth - bitmapWidthScaled - currTranslateX
            }
        }

        if (bitmapHeightScaled < viewHeight) {
            movedY = (viewHeight - bitmapHeightScaled) * .5f - currTranslateY
        } else {
            if (currTranslateY > 0) {
                movedY = -currTranslateY
            } else if (currTranslateY + bitmapHeightScaled < viewHeight) {
                movedY = viewHeight - bitmapHeightScaled - currTranslateY
            }
        }
        bitmapMatrix.postTranslate(movedX, movedY)
        postInvalidate()
    }

    /**
     * Last position of a single-pointer gesture; each Move pans by the delta from it and then
     * replaces it. focusDown holds the centroid from a multi-pointer press.
     */
    private var downX = 0f
    private var focusDownX = 0f
    private var downY = 0f
    private var focusDownY = 0f
    /**
     * True between a single-pointer press and its release; onPointerEvent returns it.
     */
    private var isPress = false

    /**
     * 是否进入缩放模式，如果是的话，就不处理绘制事件了，只响应缩放
     */
    private var isInScaleMode = false

    /**
     * Sorts each event into pinch zoom or drawing and panning. A single-pointer press starts a
     * drawing gesture. A Move with several pointers, a zoom factor other than 1, and a centroid
     * beyond touchSlop switches to scale mode, which lasts until a single-pointer release. Events
     * meant for drawing are mapped into bitmap coordinates and offered to the mosaic layer first,
     * then to the graffiti layer; if neither takes the event, a Move pans the image.
     */
    fun onPointerEvent(event: PointerEvent, touchSlop: Float): Boolean {
        var intoDraw = false
        when (event.type) {
            PointerEventType.Press -> {
                val position = event.changes.first().position
                Log.i("ImageEditor", "[PictureEditor]pic edit, onDown=$position")
                if (event.changes.size > 1) {
                    val centroid = event.calculateCentroid()
                    focusDownX = centroid.x
                    focusDownY = centroid.y
                } else {
                    intoDraw = true
                    isPress = true
                    isInScaleMode = false
                    downX = position.x
                    downY = position.y
                }
            }

            PointerEventType.Move -> {
                event.changes.first().position
                val scale = event.calculateZoom()
                if (!isInScaleMode && event.changes.size > 1 && scale != 1f) {
                    val centroid = event.calculateCentroid()
                    if (abs(centroid.y - focusDownX) > touchSlop || abs(centroid.x - focusDownY) > touchSlop) {
                        isInScaleMode = true
                        isScaling = true
                    }
                }
                // Once set, scale mode persists for the rest of the gesture, even when a later
                // zoom factor is 1.
                if (isInScaleMode) {
                    val centroid = event.calculateCentroid()
                    onScale(scale, centroid.x, centroid.y)
                } else {
                    intoDraw = true
                }
            }

            PointerEventType.Release -> {
                // A release that still reports several pointers changes no state, so scale mode
                // and the press state last until the final pointer lifts.
                if (event.changes.size > 1) {
                    intoDraw = false
                } else {
                    if (isInScaleMode) {
                        isInScaleMode = false
                        isScaling = false
                        // Ending a pinch snaps the image back within the view bounds.
                        resetScaleOffset()
                    } else {
                        intoDraw = true
                    }
                    isPress = false
                    downX = 0f
                    downY = 0f
                    focusDownX = 0f
                    focusDownY = 0f
                }
            }

            else -> {}
        }
        if (intoDraw) {
            val position = event.changes.first().position
            // Inverse of the matrix: with a translation of 100 and a scale of 2, a touch at x 300
            // maps to bitmap x 100.
            val x = (position.x - currTranslateX) / currScaleX
            val y = (position.y - currTranslateY) / currScaleY
            // A layer that consumes the event also receives the current X scale, and the rest of
            // the handling is skipped.
            if (mosaicLayer.onPointerEvent(event.type, x, y)) {
                mosaicLayer.setParentScale(currScaleX)
                return true
            }
            if (graffitiLayer.onPointerEvent(event.type, x, y)) {
                graffitiLayer.setParentScale(currScaleX)
                return true
            }
            // Reached only when neither layer consumed the event; a Move then pans by the delta
            // since the last position.
            when (event.type) {
                PointerEventType.Move -> {
                    onScroll(position.x - downX, position.y - downY)
                    downX = position.x
                    downY = position.y
                }

                else -> {}
            }
        }
        return isPress
    }

    /**
     * Applies the matrix to the canvas as a translation and then a scale, so the mosaic bitmap and
     * both layers draw in bitmap pixel coordinates. The mosaic bitmap is stretched over the whole
     * bitmap rectangle with FilterQuality.None, which keeps its pixels as hard-edged cells, and
     * the two layers draw on top of it.
     */
    val onDraw: (DrawScope) -> Unit = { drawScope ->
        drawScope.drawContext.let { context ->
            val size = context.size
            // The save and restore pair brackets the transform, and the finally block also
            // restores the draw context size, so the scope is returned unchanged even if a layer
            // throws.
            context.canvas.save()
            try {
                context.transform.apply {
                    translate(currTranslateX, currTranslateY)
                    scale(
                        scaleX = currScaleX, scaleY = currScaleY, pivot = Offset.Zero
                    )
                }
                mosaicBitmap?.let { bitmap ->
                    var matrix = ""
                    for (value in bitmapMatrix.values) {
                        matrix = "$matrix$value,"
                    }
                    drawScope.drawImage(
                        bitmap,
                        dstOffset = IntOffset(bitmapRectF.left.toInt(), bitmapRectF.top.toInt()),
                        dstSize = IntSize(bitmapRectF.width.toInt(), bitmapRectF.height.toInt()),
                        filterQuality = FilterQuality.None
                    )

                    mosaicLayer.onDraw(drawScope)
                    graffitiLayer.onDraw(drawScope)
                }
            } finally {
                context.canvas.restore()
                context.size = size
            }
        }
    }

    /**
     * Loads the path or URI asynchronously with a newly built image loader. On success the
     * converted image is fitted, and a redraw is requested even if the conversion returns null. A
     * null bitmapPath does nothing.
     */
    private fun initBitmap() {
        bitmapPath?.let {
            val imageLoader = getImageLoader(false).build()
            imageLoader.enqueue(
                ImageRequest.Builder(context)
                    .data(it)
                    .listener(object : ImageRequest.Listener {

                        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                            imageToImageBitmap(result.image)?.let { bm ->
                                setupBitmap(bm, viewWidth, viewHeight)
                            }
                            postInvalidate()
                        }

                        override fun onError(request: ImageRequest, result: ErrorResult) {
                            super.onError(request, result)
                        }
                    }).build()
            )
        }
    }

    /**
     * Fits the bitmap inside the view while keeping its aspect ratio: images wider than the view's
     * ratio are fitted by width, all others by height, and the shorter axis is then centred. A
     * 2000x1000 bitmap in a 1000x1000 view gets scale 0.5 and a scaled height of 500, so it shifts
     * down by 250. Both layers then get the bitmap size, so they work in bitmap pixels.
     */
    private fun setupBitmap(bitmap: ImageBitmap, viewPortWidth: Int, viewPortHeight: Int) {
        Log.i(
            "ImageEditor",
            "[PictureEditor]setupBitmap:$bitmap, viewPortWidth=$viewPortWidth, viewPortHeight=$viewPortHeight, bitmap.width=${bitmap.width}, bitmap.height=${bitmap.height}"
        )
        this.bitmapRectF.set(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())

        val viewRatio = viewWidth.toFloat() / viewHeight
        val bitmapRatio = bitmap.width / bitmap.height.toFloat()
        val scale = if (bitmapRatio > viewRatio) {
            viewWidth.toFloat() / bitmap.width
        } else {
            viewHeight.toFloat() / bitmap.height
        }
        initScaleX = scale
        initScaleY = scale
        bitmapMatrix.postScale(scale, scale)
        Log.i("ImageEditor", "[PictureEditor]scale: $scale")
        val bitmapWidthScaled = bitmapRectF.width * currScaleX
        if (bitmapWidthScaled < viewWidth) {
            val movedX = (viewWidth - bitmapWidthScaled) * .5f - currTranslateX
            bitmapMatrix.postTranslate(movedX, 0f)
            Log.i("ImageEditor", "[PictureEditor]postTranslateX: $movedX")
        }
        val bitmapHeightScaled = bitmapRectF.height * currScaleY
        if (bitmapHeightScaled < viewHeight) {
            val movedY = (viewHeight - bitmapHeightScaled) * .5f - currTranslateY
            bitmapMatrix.postTranslate(0f, movedY)
            Log.i("ImageEditor", "[PictureEditor]postTranslateY: $movedY")
        }
        val mosaicWidth = bitmap.width * 1F / MOSAIC_COEFFICIENT
        val mosaicHeight = bitmap.height * 1F / MOSAIC_COEFFICIENT
        // Each side is clamped to at least 1 pixel, so images smaller than 36 pixels on a side
        // still produce a valid bitmap.
        mosaicBitmap = createScaledBitmap(
            bitmap,
            max(1, mosaicWidth.toInt()),
            max(1, mosaicHeight.toInt()),
            false
        )
        mosaicLayer.setParentBitmap(bitmap)
        mosaicLayer.onSizeChanged(bitmap.width, bitmap.height)
        graffitiLayer.onSizeChanged(bitmap.width, bitmap.height)
    }

    /**
     * Renders at the bitmap's own resolution by resetting the matrix to identity for the duration
     * of onDraw, then restores the saved copy so the on-screen view is unchanged. A density of 1
     * makes one unit equal one pixel. Before a bitmap has loaded, the result is a fully
     * transparent image.
     */
    fun saveBitmap(): ImageBitmap {
        val matrix = Matrix2D(bitmapMatrix)
        bitmapMatrix.reset()
        val width = max(bitmapRectF.width.toInt(), 1)
        val height = max(bitmapRectF.height.toInt(), 1)
        Log.i("ImageEditor", "[PictureEditor]saveBitmap:(width=$width, height=$height)")
        val bmp = ImageBitmap(width, height)
        val canvas = Canvas(bmp)
        val paint = androidx.compose.ui.graphics.Paint()
        // 清除缓冲区，留下透明画布
        paint.blendMode = BlendMode.Clear
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

        val canvasDrawScope = CanvasDrawScope()
        val newDensity = Density(1F)
        val newDirection = LayoutDirection.Ltr
        val newSize = Size(width.toFloat(), height.toFloat())

        canvasDrawScope.draw(newDensity, newDirection, canvas, newSize) {
            onDraw(this)
        }

        bitmapMatrix.set(matrix)
        return bmp
    }

    /**
     * Draws src through a scale matrix into a new bitmap of the target size; 720x1080 down to
     * 20x30 scales by 1/36 on both axes. When the sizes already match, the identity matrix copies
     * the image as it is.
     */
    private fun createScaledBitmap(
        src: ImageBitmap,
        dstWidth: Int,
        dstHeight: Int,
        filter: Boolean
    ): ImageBitmap {
        val m: Matrix
        m = Matrix()

        val width: Int = src.width
        val height: Int = src.height
        if (width != dstWidth || height != dstHeight) {
            val sx = dstWidth.toFloat() / width
            val sy = dstHeight.toFloat() / height
            m.scale(sx, sy)
        }
        val bitmap = ImageBitmap(dstWidth, dstHeight)
        val canvas = Canvas(bitmap)
        val paint = androidx.compose.ui.graphics.Paint()
        canvas.concat(m)
        canvas.drawImage(src, Offset.Zero, paint)

        return bitmap
    }

}
