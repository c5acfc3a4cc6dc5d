/*
 * Shows a loaded image that can be zoomed and panned, edited with mosaic and graffiti layers, with
 * undo/redo and export at the image's own pixel size. The image is loaded asynchronously from a
 * path and fitted to the view. bitmapMatrix maps image coordinates to view coordinates; onDraw
 * applies it, and onPointerEvent inverts it before passing touches to the layers. Both layers
 * share the paintPaths/redoPaths stacks with this class. Image swaps push TYPE_CLIP entries onto
 * those stacks, and each change reports both stacks through onActionCallback. onSizeChanged must
 * supply the view size before the image is set up.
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
import com.garnolio.kimichat.imageToImageBitmap
import com.garnolio.kimichat.image.edit.layer.GraffitiLayer
import com.garnolio.kimichat.image.edit.layer.MosaicLayer

import org.intellij.markdown.lexer.Stack

import kotlin.math.abs
import kotlin.math.max

/**
 * Receives both stacks after every stack change, whether it comes from a layer or from an image
 * swap.
 */
class PictureEditor(
    val context: PlatformContext,
    val onActionCallback: (Stack<PaintPath>, Stack<PaintPath>) -> Unit,
) {


    /**
     * Copy of the image shrunk by MOSAIC_COEFFICIENT; onDraw draws nothing at all while it is
     * null.
     */
    private var mosaicBitmap: ImageBitmap? = null

    enum class Mode {
        GRAFFITI, ERASER, MOSAIC, NONE
    }

    private var viewWidth = 0

    private var viewHeight = 0

    /**
     * Maps image coordinates to view coordinates: screen = image * scale + translate, read through
     * currScaleX/currTranslateX and related accessors.
     */
    private val bitmapMatrix = Matrix2D()

    /**
     * Set to (0, 0, bitmap width, bitmap height) in image coordinates, so its width and height are
     * the unscaled image size.
     */
    private val bitmapRectF = Area() //图片区域Rect

    /**
     * Undo history, shared by both layers. TYPE_CLIP entries store the image path that was in use
     * before an image swap.
     */
    private val paintPaths = Stack<PaintPath>()
    private val redoPaths = Stack<PaintPath>()

    private val mosaicLayer = MosaicLayer(this, paintPaths, redoPaths) {
        onActionCallback.invoke(paintPaths, redoPaths)
    }

    private val graffitiLayer = GraffitiLayer(this, paintPaths, redoPaths) {
        onActionCallback.invoke(paintPaths, redoPaths)
    }

    var mode = Mode.NONE
        set(value) {
            // Both layers are disabled first, so at most one is enabled afterwards; ERASER reuses
            // the graffiti layer with a different paint mode.
            field = value
            graffitiLayer.isEnabled = false
            mosaicLayer.isEnabled = false
            when (value) {
                Mode.GRAFFITI, Mode.ERASER -> {
                    graffitiLayer.isEnabled = true
                    graffitiLayer.setPaintMode(value)
                }

                Mode.MOSAIC -> {
                    mosaicLayer.isEnabled = true
                }

                Mode.NONE -> {}
            }
        }

    /**
     * Redraw trigger; postInvalidate increments it, and while it is null, invalidation does
     * nothing.
     */
    var invalidations: MutableState<Int>? = null

    // 3x3 matrix values: [0] scaleX, [2] translateX, [4] scaleY, [5] translateY
    fun currScaleX() = bitmapMatrix.values[0]

    fun currScaleY() = bitmapMatrix.values[4]

    fun currTranslateX() = bitmapMatrix.values[2]

    fun currTranslateY() = bitmapMatrix.values[5]

    /**
     * True after the first double tap has zoomed to fill the view, so the next double tap zooms
     * back out.
     */
    private var isDoubleTap = false

    private var bitmapPath: String? = null


    fun onDoDoubleTap(xPos: Float, yPos: Float) {
        if (isDoubleTap) {
            // Returns to the fitted scale, because currScaleX * (initScaleX / currScaleX) equals
            // initScaleX.
            val factor = initScaleX / currScaleX()
            onScale(factor, xPos, yPos)
        } else {
            //不同的裁剪比例，图片高度或者宽度铺满控件的尺寸就是不一样的
            val factor = if (viewWidth.toFloat() == bitmapRectF.width * currScaleX()) {
                viewHeight / (bitmapRectF.height * currScaleY())
            } else viewWidth / (bitmapRectF.width * currScaleX())

            onScale(factor, xPos, yPos)
        }

        isDoubleTap = !isDoubleTap
    }

    /**
     * Fitted "centerInside" scale from setupBitmap; onScale never zooms below it.
     */
    private var initScaleX = 1f
    private var initScaleY = 1f

    private var isScaling = false
    /**
     * Converts wheel scroll delta into zoom distance; at 0 every wheel event gives a factor of 1,
     * which means no zoom.
     */
    var scrollFactorPx = 0f


    /**
     * Draws the mosaic copy stretched back to full image size, with FilterQuality.None so each
     * shrunken pixel shows as a hard-edged block. Both layers are then drawn in the same
     * transformed image coordinates.
     */
    val onDraw: DrawScope.() -> Unit = {
        val restoreSize = drawContext.size

        drawContext.canvas.save()
        try {
            drawContext.transform.apply {
                translate(currTranslateX(), currTranslateY())
                scale(currScaleX(), currScaleY(), Offset.Zero)
            }
            mosaicBitmap?.let {
                drawImage(
                    it,
                    dstOffset = IntOffset(bitmapRectF.left.toInt(), bitmapRectF.top.toInt()),
                    dstSize = IntSize(bitmapRectF.width.toInt(), bitmapRectF.height.toInt()),
                    filterQuality = FilterQuality.None,
                )
                mosaicLayer.onDraw(this)
                graffitiLayer.onDraw(this)
            }
        } finally {
            // Canvas state and draw size are restored in finally so the zoom and pan transform
            // does not leak into whatever is drawn after this.
            drawContext.canvas.restore()
            drawContext.size = restoreSize
        }
    }

    /**
     * Loading is asynchronous; the display changes only when the load succeeds.
     */
    fun setBitmapPathOrUri(path: String?) {
        Log.i("ImageEditor") { "[PictureEditor]setBitmapPathOrUri: path=$path" }
        this.bitmapPath = path
        initBitmap()
    }

    fun updateBitmapPathOrUri(path: String?, bitmap: ImageBitmap? = null) {
        // Records the outgoing image path so that undo can reload it; a new action invalidates any
        // redo history.
        paintPaths.push(
            PaintPath(
                Path(),
                Paint(),
                PaintPath.TYPE_CLIP,
                bitmapPath = this.bitmapPath
            )
        )
        redoPaths.clear()
        // Reset is needed because setupBitmap composes its scale onto the current matrix.
        bitmapMatrix.reset()
        Log.i("ImageEditor") { "[PictureEditor]updateBitmapPathOrUri: path=$path" }
        this.bitmapPath = path
        // With a null bitmap, only the path and the reset matrix change here.
        bitmap?.let { setupBitmap(it, viewWidth, viewHeight) }
        postInvalidate()
        onActionCallback.invoke(paintPaths, redoPaths)
    }

    fun setGraffitiColor(@ColorInt color: Int) {
        graffitiLayer.setPaintColor(color)
    }

    fun setBrushWidthLevel(level: Int) {
        mosaicLayer.setBrushWidthLevel(level)
    }

    /**
     * Graffiti and mosaic entries are left for the layer to handle. A clip entry swaps images: the
     * current path goes onto the redo stack, and the popped entry's older path is reloaded.
     */
    fun undo() {
        if (paintPaths.isNotEmpty()) {
            val pop = paintPaths.peek()
            val type = pop.type
            Log.i("ImageEditor") { "[PictureEditor]undo: type=$type" }
            when {
                type == PaintPath.TYPE_GRAFFIT -> {
                    graffitiLayer.undo()
                }

                type == PaintPath.TYPE_MOSAIC -> {
                    mosaicLayer.undo()
                }

                type == PaintPath.TYPE_CLIP -> {
                    paintPaths.pop()
                    redoPaths.push(
                        PaintPath(
                            Path(), Paint(),
                            PaintPath.TYPE_CLIP,
                            bitmapPath = this.bitmapPath
                        )
                    )
                    Log.i("ImageEditor") { "[PictureEditor]undo: bitmapPath=$pop, bitmapUri=$pop" }
                    // Without this reset, the reloaded image's fit scale would multiply onto the
                    // current zoom.
                    bitmapMatrix.reset()
                    setBitmapPathOrUri(pop.bitmapPath)
                    onActionCallback.invoke(paintPaths, redoPaths)
                }
            }
        }
    }

    /**
     * Mirror of undo: a clip entry saves the current path for undo and reloads the newer path
     * stored in the redo entry.
     */
    fun redo() {
        if (redoPaths.isNotEmpty()) {
            val pop = redoPaths.peek()
            val type = pop.type
            when {
                type == PaintPath.TYPE_GRAFFIT -> {
                    graffitiLayer.redo()
                }

                type == PaintPath.TYPE_MOSAIC -> {
                    mosaicLayer.redo()
                }

                type == PaintPath.TYPE_CLIP -> {
                    redoPaths.pop()
                    paintPaths.push(
                        PaintPath(
                            Path(), Paint(),
                            PaintPath.TYPE_CLIP,
                            bitmapPath = this.bitmapPath
                        )
                    )
                    bitmapMatrix.reset()
                    setBitmapPathOrUri(pop.bitmapPath)
                    onActionCallback.invoke(paintPaths, redoPaths)
                }
            }
        }
    }

    /**
     * Only records the size; an image that is already set up is not refitted until it is loaded
     * again.
     */
    fun onSizeChanged(w: Int, h: Int) {
        viewWidth = w
        viewHeight = h
        Log.i("ImageEditor") { "[PictureEditor]onSizeChanged:viewWidth=$w, viewHeight=$h" }
    }

    /**
     * 处理滑动
     *
     * @param xDistance 每次滑动x轴距离
     * @param yDistance 每次滑动y轴距离
     */
    private fun onScroll(xDistance: Float, yDistance: Float) {
        // An axis is panned only if the image still covers the view afterwards, i.e. the translate
        // stays within [view - scaled size, 0]. Example: view 1000, scaled width 1500 allows
        // translateX from -500 to 0; an image narrower than the view makes the range empty, so it
        // never pans on that axis.
        val currBitmapWidth = bitmapRectF.width * currScaleX()
        val currBitmapHeight = bitmapRectF.height * currScaleY()

        // 图片的内容宽度大于 View 宽度
        if (currTranslateX() + xDistance <= 0 && currTranslateX() + xDistance >= viewWidth - currBitmapWidth) {
            bitmapMatrix.postTranslate(xDistance, 0f)
        }

        // 图片的内容高度大于 View 高度
        if (currTranslateY() + yDistance <= 0 && currTranslateY() + yDistance >= viewHeight - currBitmapHeight) {
            bitmapMatrix.postTranslate(0f, yDistance)
        }
        postInvalidate()
    }

    fun postInvalidate() {
        invalidations?.let { it.value++ }
    }

    /**
     * Scale is clamped below at the fitted scale. Example: at initScaleX 0.5 and current 0.6, a
     * factor of 0.5 gives 0.3, so 0.5 is used.
     */
    private fun onScale(factor: Float, focusX: Float, focusY: Float) {
        Log.i("ImageEditor") { "[PictureEditor]onScale: factor=$factor, focusX=$focusX, focusY=$focusY" }
        val sx = if (currScaleX() * factor > initScaleX) currScaleX() * factor else initScaleX
        val sy = if (currScaleY() * factor > initScaleY) currScaleY() * factor else initScaleY
        Log.i("ImageEditor") { "[PictureEditor]onScale: sx=$sx, sy=$sy" }
        bitmapMatrix.setScale(
            sx, sy,
            focusX,
            focusY
        )
        // Recenters or clamps the edges after every scale change.
        resetScaleOffset()
    }

    private fun resetScaleOffset() {
        // 使图片缩小时能够居中显示
        val currBitmapWidth = bitmapRectF.width * currScaleX()
        // If the image is smaller than the view, it is centered. Otherwise a gap at the left or
        // top edge is closed by pulling the image back to 0.
        val dx: Float = if (currBitmapWidth < viewWidth) {
            (viewWidth - currBitmapWidth) * 0.5f - currTranslateX()
        } else if (currTranslateX() > 0) {
            -currTranslateX()
        } else if (currTranslateX() + currBitmapWidth < viewWidth) {
            // Closes a gap at the right edge. Example: view 1000, width 1500, translate -600 puts
            // the right edge at 900, so dx = 1000 - 1500 + 600 = 100 and the translate becomes
            // -500.
            viewWidth - currBitmapWidth - currTranslateX()
        } else {
            0f
        }

        val currBitmapHeight = bitmapRectF.height * currScaleY()
        val dy: Float = if (currBitmapHeight < viewHeight) {
            (viewHeight - currBitmapHeight) * 0.5f - currTranslateY()
        } else if (currTranslateY() > 0) {
            -currTranslateY()
        } else if (currTranslateY() + currBitmapHeight < viewHeight) {
            viewHeight - currBitmapHeight - currTranslateY()
        } else {
            0f
        }
        Log.i("ImageEditor") {
            "[PictureEditor]resetScaleOffset: currBitmapWidth=$currBitmapWidth, viewWidth=$viewWidth, " +
                    "dx=$dx, dy=$dy, currTranslateX()=${currTranslateX()}, currTranslateY()=${currTranslateY()}"
        }
        bitmapMatrix.postTranslate(dx, dy)
        postInvalidate()
    }


    private fun initBitmap() {
        // A null path loads nothing. Start, cancel and error callbacks are ignored, so a failed
        // load leaves the previous image in place.
        bitmapPath?.let { path ->
            val loader = getImageLoader(false).build()
            val request = ImageRequest.Builder(context).data(path)
                .listener(object : ImageRequest.Listener {
                override fun onStart(request: ImageRequest) {
                }

                override fun onCancel(request: ImageRequest) {
                }

                override fun onError(request: ImageRequest, result: ErrorResult) {
                }

                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    val bitmapOrNull = imageToImageBitmap(result.image)
                    bitmapOrNull?.let {
                        // 初始化 Bitmap 数据
                        setupBitmap(it, viewWidth, viewHeight)
                    }
                    postInvalidate()
                }
            }).build()
            loader.enqueue(request)
        }
    }

    /**
     * Fits the image inside the view and centers it, builds the mosaic copy, and passes the image
     * size to both layers.
     */
    private fun setupBitmap(bitmap: ImageBitmap, viewPortWidth: Int, viewPortHeight: Int) {
        Log.i("ImageEditor") {
            "[PictureEditor]setupBitmap:$bitmap, viewPortWidth=$viewPortWidth, viewPortHeight=$viewPortHeight" +
                    ", bitmap.width=${bitmap.width}, bitmap.height=${bitmap.height}"
        }

        bitmapRectF.set(
            0f,
            0f,
            bitmap.width.toFloat(),
            bitmap.height.toFloat()
        )

        // The fit uses the viewWidth/viewHeight fields. Example: view 1080x1920 (ratio 0.5625) and
        // bitmap 4000x3000 (1.33) is wider, so scale = 1080/4000 = 0.27, giving 1080x810.
        val viewportRatio = viewWidth.toFloat() / viewHeight
        val bitmapRatio = bitmap.width.toFloat() / bitmap.height
        var scale = 1F
        // 默认情况下图片按 centerInside 的方式显示
        // 令其在图片的一个方向和 View 的一致，另外一个方向小于等于 View 的对应方向
        var scaleX = 0f
        var scaleY = 0f
        if (bitmapRatio > viewportRatio) {
            scaleX = viewWidth.toFloat() / bitmap.width
            scaleY = scaleX
            scale = scaleX
        } else {
            scaleY = viewHeight.toFloat() / bitmap.height
            scaleX = scaleY
            scale = scaleY
        }
        initScaleX = scaleX
        initScaleY = scaleY
        // postScale composes onto the current matrix, which is why every caller resets it first.
        bitmapMatrix.postScale(scale, scale)

        Log.i("ImageEditor") { "[PictureEditor]scale: $scale" }
        // 缩放完之后，横向或竖向可能会有空隙，将图片居中显示
        val currBitmapWidth = bitmapRectF.width * currScaleX()
        // Continuing the example, 810 < 1920, so the image moves down by (1920 - 810) / 2 = 555.
        if (currBitmapWidth < viewWidth) {
            val postTranslateX = (viewWidth - currBitmapWidth) * 0.5f - currTranslateX()
            bitmapMatrix.postTranslate(postTranslateX, 0f)
            Log.i("ImageEditor") { "[PictureEditor]postTranslateX: $postTranslateX" }
        }
        val currBitmapHeight = bitmapRectF.height * currScaleY()
        if (currBitmapHeight < viewHeight) {
            val postTranslateY = (viewHeight - currBitmapHeight) * 0.5f - currTranslateY()
            bitmapMatrix.postTranslate(0f, postTranslateY)
            Log.i("ImageEditor") { "[PictureEditor]postTranslateY: $postTranslateY" }
        }

        // Example: 4000x3000 / 36 becomes 111x83; it is clamped to at least 1 pixel on each side
        // so that tiny images still produce a valid bitmap.
        val targetWidth: Float = bitmap.width * 1.0f / MOSAIC_COEFFICIENT
        val targetHeight: Float = bitmap.height * 1.0f / MOSAIC_COEFFICIENT
        mosaicBitmap = createScaledBitmap(
            bitmap, max(1, targetWidth.toInt()),
            max(1, targetHeight.toInt()), false
        )

        mosaicLayer.setParentBitmap(bitmap)
        mosaicLayer.onSizeChanged(bitmap.width, bitmap.height)
        graffitiLayer.onSizeChanged(bitmap.width, bitmap.height)
    }

    /**
     * Renders the edited image at the image's own pixel size instead of the on-screen zoom. With
     * no image set up, it returns a 1x1 bitmap with nothing drawn on it.
     */
    fun saveBitmap(): ImageBitmap {
        val saveMatrix = Matrix2D(bitmapMatrix)
        // The matrix is cleared for the draw and the copy saved just above is restored afterwards,
        // so the view's zoom and pan come back unchanged.
        bitmapMatrix.reset()
        val result = bitmapRectF
        val bitmapWidth = max(result.width.toInt(), 1)
        val bitmapHeight = max(result.height.toInt(), 1)
        Log.i("ImageEditor") {
            "[PictureEditor]saveBitmap:(width=$bitmapWidth, height=$bitmapHeight)"
        }
        val bitmap = ImageBitmap(bitmapWidth, bitmapHeight)
        val canvas = Canvas(bitmap)

        val clearPaint = Paint().apply {
            this.blendMode = BlendMode.Clear
        }
        // Clears the new bitmap to transparent before drawing onto it.
        canvas.drawRect(0f, 0f, bitmapWidth.toFloat(), bitmapHeight.toFloat(), clearPaint)

        val cacheDraw = CanvasDrawScope()
        // Density 1 keeps drawing units equal to bitmap pixels.
        cacheDraw.draw(
            density = Density(1.0f),
            layoutDirection = LayoutDirection.Ltr,
            canvas = canvas,
            size = Size(bitmapWidth.toFloat(), bitmapHeight.toFloat()),
        ) {
            onDraw()
        }
        bitmapMatrix.set(saveMatrix)
        return bitmap
    }

    /**
     * Draws src onto a new bitmap of the requested size through a scale matrix, skipping the scale
     * when the sizes already match.
     */
    private fun createScaledBitmap(
        src: ImageBitmap,
        dstWidth: Int,
        dstHeight: Int,
        filter: Boolean
    ): ImageBitmap {
        val m: Matrix = Matrix()
        val width = src.width
        val height = src.height
        if (width != dstWidth || height != dstHeight) {
            val sx = dstWidth / width.toFloat()
            val sy = dstHeight / height.toFloat()
            m.scale(sx, sy)
        }

        val dst = ImageBitmap(dstWidth, dstHeight)
        val canvas = Canvas(dst)

        val paint = Paint()
        canvas.concat(m)
        canvas.drawImage(src, Offset.Zero, paint)
        return dst
    }

    companion object {
        /**
         * Shrink divisor for the mosaic copy; each block covers roughly this many source pixels
         * per side.
         */
        private const val MOSAIC_COEFFICIENT = 36
    }

    /**
     * Gesture state. downX/downY are the last position used for pan deltas, and
     * focusDownX/focusDownY are the centroid when a multi-finger press began.
     */
    private var isInScaleMode = false
    private var downX = 0f
    private var focusDownX = 0f
    private var downY = 0f
    private var focusDownY = 0f
    private var isPress = false

    /**
     *  return true consumed.
     *  触摸事件
     */
    fun onPointerEvent(
        pointerEvent: PointerEvent,
        touchSlop: Float,
    ): Boolean {
        // Set when the event should go to the layers or, if no layer takes it, to panning.
        var dispatchEvent = false

        val eventType = pointerEvent.type
        if (eventType == PointerEventType.Press) {
            val onDown = pointerEvent.changes.first().position
            Log.i("ImageEditor") {
                "[PictureEditor]pic edit, onDown=$onDown"
            }
            // A multi-finger press only records the centroid, used to detect pinch movement; a
            // single-finger press begins a gesture.
            if (pointerEvent.changes.size > 1) {
                val centroid = pointerEvent.calculateCentroid()
                focusDownX = centroid.x
                focusDownY = centroid.y
            } else {
                dispatchEvent = checkPressed(pointerEvent)
            }
        } else if (eventType == PointerEventType.Move) {
            if (isPress) {
                val scaleFactor = pointerEvent.calculateZoom()
                // Scale mode is entered once per gesture: it needs more than one finger, a zoom
                // factor other than 1, and the centroid to move past touchSlop on either axis.
                if (!isInScaleMode && pointerEvent.changes.size > 1 && scaleFactor != 1.0f) {
                    val centroid = pointerEvent.calculateCentroid()
                    if (abs(centroid.x - focusDownX) > touchSlop) {
                        isScaling = true
                        isInScaleMode = true
                    } else if (abs(centroid.y - focusDownY) > touchSlop) {
                        isScaling = true
                        isInScaleMode = true
                    }
                }
                when {
                    // Outside scale mode a move is dispatched (drawing or panning); inside it,
                    // only zooming happens.
                    !isInScaleMode -> {
                        dispatchEvent = true
                    }

                    else -> {
                        // 不太准确，移动速度快的时候焦点要比手指移动坐标慢半拍
                        val centroid = pointerEvent.calculateCentroid()
                        onScale(scaleFactor, centroid.x, centroid.y)
                    }
                }
            }
        } else if (eventType == PointerEventType.Scroll) {
            // Scroll deltas from all changes are summed and scaled by -scrollFactorPx.
            val scrollDelta = pointerEvent.changes
                .fold(Offset.Zero) { acc, pointerInputChange ->
                    acc + pointerInputChange.scrollDelta
                }
                .times(-scrollFactorPx)

            // 最大处理 1000 的滚动距离
            val finalScrollDeltaY = abs(scrollDelta.y).coerceAtMost(1000f)
            val scrollDeltaX = when {
                scrollDelta.y < 0 -> 1f
                else -> -1f
            }
            // Factor = 1 ± min(|dy|, 1000) / 1000, within [0, 2]. Example: dy = -120 gives 1.12
            // (zoom in), and dy = 120 gives 0.88; onScale then clamps at the fitted scale.
            val scaleFactor = 1 + scrollDeltaX * finalScrollDeltaY / 1000
            // The focus is the image rect's center in image coordinates, not the pointer position.
            onScale(scaleFactor, bitmapRectF.centerX(), bitmapRectF.centerY())
            dispatchEvent = true
        } else if (eventType == PointerEventType.Release) {
            if (isPress) {
                // 不处理触点大于一个的情况
                if (pointerEvent.changes.size > 1) {
                    // A release with several pointers neither ends the gesture nor clears isPress.
                    dispatchEvent = false
                } else {
                    when {
                        // 缩放状态不会触发点击事件
                        isInScaleMode -> {
                            isInScaleMode = false
                            isScaling = false
                            // Ending a pinch snaps the edges back into place and dispatches no
                            // tap.
                            resetScaleOffset()
                        }

                        else -> {
                            dispatchEvent = true
                        }
                    }
                    isPress = false
                    downX = 0f
                    downY = 0f
                    focusDownX = 0f
                    focusDownY = 0f
                }
            }
        }

        if (dispatchEvent) {
            // Inverts the view transform. Example: translateX 100 and scaleX 2 map x = 300 to
            // image x = 100.
            val offset = pointerEvent.changes.first().position
            println("position:$offset")
            //需要将现在绘制的点击图层变换从bitmapParent坐标系到DrawScope坐标系
            val finalX = (offset.x - currTranslateX()) / currScaleX()
            val finalY = (offset.y - currTranslateY()) / currScaleY()
            // The mosaic layer is asked first; whichever layer consumes the event gets the current
            // zoom and stops any panning.
            if (mosaicLayer.onPointerEvent(pointerEvent.type, finalX, finalY)) {
                mosaicLayer.setParentScale(currScaleX())
                return true
            } else if (graffitiLayer.onPointerEvent(pointerEvent.type, finalX, finalY)) {
                graffitiLayer.setParentScale(currScaleX())
                return true
            }

            // Only moves that no layer consumed pan the image, by the distance from the last
            // recorded position.
            if (pointerEvent.type == PointerEventType.Move) {
                val xDistance = offset.x - downX
                val yDistance = offset.y - downY
                onScroll(xDistance, yDistance)
                downX = offset.x
                downY = offset.y
            }

        }

        // Reports the event as consumed whenever a press is in progress, even if nothing was
        // dispatched.
        return isPress
    }


    /**
     * Begins a single-finger gesture: marks it pressed, leaves scale mode, and anchors pan deltas
     * at the press position; it always returns true.
     */
    private fun checkPressed(
        pointerEvent: PointerEvent,
    ): Boolean {
        isPress = true
        val offset = pointerEvent.changes.first().position
        isPress = true
        isInScaleMode = false
        downX = offset.x
        downY = offset.y
        return isPress
    }
}
