/*
 * Shows one image through Coil in a full-size surface and lets the user pinch-zoom, pan and
 * double-tap it, with a spinner or error caption until loading ends. Scale and offset live in
 * remembered state, and the graphics layer applies them either directly or through 300 ms
 * animations when animateTrans is set. The custom transform detector feeds each finger delta to
 * onGesture, which clamps the new offset with calOffset, and onGestureEnd snaps the scale back
 * into 1..MAX_SCALE. Double tap uses getMaxTapScale to toggle between scale 1 and the scale at
 * which the fitted image fills the canvas. canvasSize comes from the graphics layer and imgSize
 * from load success, and the bound maths returns neutral values until both are known.
 */
package com.garnolio.kimichat.image

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.Image
import coil3.compose.AsyncImage
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.components.LoadingWithError
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.absoluteValue

/**
 * Scale kept once a gesture ends; a pinch may pass it, up to 10, and onGestureEnd then animates
 * back down to it.
 */
const val MAX_SCALE = 5.0f
const val MAX_OVERSCROLL_SCALE = 10.0f
const val TAG = "PhotoView"

/**
 * page and pagerState serve only to reset zoom when the pager moves away, so a null pagerState
 * means no reset; onLoadSuccess runs after imgSize has been set.
 */
@Composable
fun PhotoView(
    data: Any?,
    page: Int = 0,
    pagerState: PagerState? = null,
    onTapEvent: () -> Unit = {},
    onLoadSuccess: (Image) -> Unit
) {

    // Current zoom factor, where 1 is the fitted size; during a pinch it can range over 0.5..10
    // before onGestureEnd corrects it.
    var scale by remember {
        mutableStateOf(1.0f)
    }

    // Translation in pixels from the centred position, kept inside the bounds calOffset computes
    // for the current scale.
    var offset by remember { mutableStateOf(Offset.Zero) }

    // When true the layer reads the animated values, so snaps and double taps glide over 300 ms
    // instead of jumping.
    var animateTrans by remember { mutableStateOf(false) }

    // Animations use a duration of 0 unless animateTrans is set, so values follow the gesture
    // directly. animateTrans is cleared again when a transform gesture updates, so live gestures
    // follow the fingers.
    val scaleActions by animateFloatAsState(
        targetValue = scale,
        animationSpec = tween((if (animateTrans) 300 else 0)),
        label = "scaleActions",
    )

    val offsetXActions by animateFloatAsState(
        targetValue = offset.x,
        animationSpec = tween((if (animateTrans) 300 else 0)),
        label = "offsetXAnim",
    )

    val offsetYActions by animateFloatAsState(
        targetValue = offset.y,
        animationSpec = tween((if (animateTrans) 300 else 0)),
        label = "offsetYAnim",
    )

    // Position of the last double tap, the point the double-tap zoom is built around.
    var zoomCenterOffset by remember {
        mutableStateOf(Offset.Unspecified)
    }

    // Layer size in pixels, written from graphicsLayer on each layer update; while it is
    // Unspecified calOffset returns Offset.Zero.
    var canvasSize by remember {
        mutableStateOf(Size.Unspecified)
    }

    // Intrinsic pixel size of the loaded image; getMaxTapScale and the fit helpers return 0 while
    // it is Unspecified.
    var imgSize by remember { mutableStateOf(Size.Unspecified) }

    var isLoadSuccess by remember {
        mutableStateOf(false)
    }

    var isLoadError by remember {
        mutableStateOf(false)
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = KimiComposeTheme.colors.mainSurface
    ) {

        // None is used until the image size is known, then Fit; the bound maths in calOffset and
        // getMaxTapScale assumes the image is drawn with Fit.
        val contentScale = if (imgSize == Size.Unspecified) {
            ContentScale.None
        } else {
            ContentScale.Fit
        }

        AsyncImage(
            model = data,
            contentDescription = null,
            modifier = Modifier
                .graphicsLayer {
                    canvasSize = this.size
                    scaleX = if (animateTrans) {
                        scaleActions
                    } else scale
                    scaleY = if (animateTrans) {
                        scaleActions
                    } else scale

                    translationX = if (animateTrans) {
                        offsetXActions
                    } else {
                        offset.x
                    }

                    translationY = if (animateTrans) {
                        offsetYActions
                    } else {
                        offset.y
                    }

                    // 当PhotoPage滑动时 如果的缩放的还在就重置
                    if (pagerState != null) {
                        // Distance in pages between this page and the pager's position. Example:
                        // page 2, currentPage 1 and offset fraction 0 give |1 - 2 + 0| = 1.
                        val pageFraction =
                            abs(pagerState.currentPage - page + pagerState.currentPageOffsetFraction)

                        // The reset fires only at exactly one page away, and only when scale or
                        // offset differ from the defaults, so an unzoomed page writes no state
                        // here.
                        if (pageFraction == 1.0f &&
                            (scale != 1.0f || offset != Offset.Zero)
                        ) {
                            scale = 1.0f
                            offset = Offset.Zero
                        }
                    }
                }
                .pointerInput("transform") {
                    // onInterceptTouchEvent returns true, so the touch slop never delays this
                    // detector and each qualifying move from the first one reaches onGesture.
                    detectCustomTransformGestures(
                        onGestureEnd = { _, _, zoom, _, changed ->
                            if (scale < 1) {
                                // Below 1 the image animates back to its fitted size and centred
                                // position.
                                animateTrans = true
                                scale = 1f
                                offset = Offset.Zero
                            } else if (scale > MAX_SCALE) {
                                animateTrans = true
                                // When clamping down to MAX_SCALE, the current offset is rescaled
                                // by the same factor around the view centre and kept in bounds.
                                offset = calOffset(canvasSize, imgSize, MAX_SCALE, offset.times(MAX_SCALE / scale))
                                // The offset above is derived from the old scale, so it must be
                                // computed before scale changes. Example: scale 8 and offset (400,
                                // 0) give (250, 0) before clamping at scale 5.
                                scale = MAX_SCALE
                            }
                        },
                        getScale = { scale },
                        onInterceptTouchEvent = { true },
                        onGesture = { centroid, pan, zoom, rotation, mainPointer, changes ->
                            var curScale = scale
                            val consumeEvent =
                                !(rotation != 0f || isZoom(zoom) || curScale > 1f && pan != Offset.Zero)
                            if (consumeEvent) {
                                // No rotation, no zoom and no pan on a zoomed image leaves nothing
                                // to apply; returning true reports the event as accepted, so the
                                // detector consumes nothing.
                                return@detectCustomTransformGestures true
                            }

                            animateTrans = false
                            if (isZoom(zoom)) {
                                // Example: scale 4 and a zoom step of 1.5 give 6, which stays
                                // until onGestureEnd pulls it back to MAX_SCALE.
                                curScale = (curScale * zoom).coerceIn(0.5f, 10f)
                                Log.e(TAG) { "doTransform: zoom=${zoom}, rotation=$rotation" }
                                // While zooming, the current offset is scaled by the zoom step and
                                // the pan is added before clamping.
                                val newOffset = calOffset(canvasSize, imgSize, curScale, offset.times(curScale / scale) + pan) {
                                    // calOffset invokes this callback whenever the canvas size is
                                    // known, whatever flag it passes, so every moved pointer other
                                    // than the main one is consumed for handlers that see the
                                    // event later.
                                    changes.forEach {
                                        if (it.position != it.previousPosition && it != mainPointer) {
                                            it.consume()
                                        }
                                    }
                                }
                                offset = newOffset
                            } else {
                                // Pan without zoom: the finger delta is added to the offset at the
                                // unchanged scale and then clamped.
                                val newOffset = calOffset(canvasSize, imgSize, curScale, offset + pan) {
                                    changes.forEach {
                                        if (it.position != it.previousPosition && it != mainPointer) {
                                            it.consume()
                                        }
                                    }
                                }
                                offset = newOffset
                            }
                            scale = curScale
                            true
                        },
                    )
                }
                .pointerInput("tap") {
                    // Because onDoubleTap is also set, onTap reaches the caller only after the
                    // double-tap timeout passes without a second tap.
                    detectTapGestures(
                        onTap = {
                            onTapEvent()
                        },
                        onDoubleTap = {
                            // 双击在原始比例与最大适配比例之间切换
                            val oldScale = scale
                            val delta = getMaxTapScale(canvasSize, imgSize).run {
                                // A tap scale of 1 (image and canvas share an aspect ratio) or 0
                                // (sizes unknown) yields null, so the double tap does nothing.
                                if (!isZoom(this) || this == 0f) return@run null
                                zoomCenterOffset = it
                                animateTrans = true
                                // A zoomed image returns to scale 1; otherwise it zooms to the
                                // fill scale.
                                val s = if (oldScale > 1) {
                                    1f to 0f
                                } else {
                                    this to 1f
                                }
                                scale = s.first
                                // The offset below shifts the image by (centre - tap) * (new - old
                                // scale). Example: canvas 1000x2000 and image 2000x1000 give tap
                                // scale 4; a tap at (700, 1000) from scale 1 gives offset (-600,
                                // 0), keeping x = 700 under the finger.
                                return@run s
                            }

                            if (delta != null) {
                                // 位移
                                val deltaZoom = (delta.first - oldScale)
                                // 以点击点为中心扩展
                                offset = calOffset(canvasSize, imgSize, delta.first, Offset(
                                    (canvasSize.width / 2 - zoomCenterOffset.x) * deltaZoom,
                                    (canvasSize.height / 2 - zoomCenterOffset.y) * deltaZoom
                                ))
                            }
                        }
                    )
                },
            onSuccess = {
                Log.e(TAG) { "drawableSize:${it.result.image.width}x${it.result.image.height}" }
                imgSize = Size(
                    it.result.image.width.toFloat(),
                    it.result.image.height.toFloat()
                )
                isLoadSuccess = true
                onLoadSuccess(it.result.image)
            },
            onError = {
                isLoadError = true
            }, contentScale = contentScale
        )
        // The overlay stays until a load succeeds; after an error it shows the error status and a
        // caption instead of the spinner.
        if (isLoadError || !isLoadSuccess) Box(
            modifier = Modifier.fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
            ) {
                LoadingWithError(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(32.dp).padding(5.dp),
                    status = if (isLoadError) LoadingStatus.Error else LoadingStatus.Loading,
                )
                if (isLoadError) {
                    Text(
                        text = "图片加载失败",
                        modifier = Modifier.padding(top = 8.dp)
                            .heightIn(min = 18.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textCaption,
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            textAlign = TextAlign.Center,
                            lineHeight = 18.sp
                        )
                    )
                }
            }
        }
    }
}

/**
 * Returns the scale at which the Fit-drawn image fills the canvas along the side it leaves short,
 * or 0 when a size is unknown or a height is 0. Example: canvas 1000x2000 and image 500x2000 draw
 * 500 wide, giving 1000 / 500 = 2; equal aspect ratios give 1.
 */
internal fun getMaxTapScale(canvasSize: Size, imgSize: Size): Float {
    if (canvasSize == Size.Unspecified || imgSize == Size.Unspecified) return 0f
    if (canvasSize.height != 0.0f &&
        imgSize.height != 0.0f
    ) {
        val viewAspectRatio = canvasSize.width / canvasSize.height
        val imgAspectRatio = imgSize.width / imgSize.height
        return if (imgAspectRatio < viewAspectRatio) {
            // 高充满
            val drawableWidth = getImgFitWidth(canvasSize, imgSize)
            if (drawableWidth > 0.0f) canvasSize.width / drawableWidth else 0.0f
        } else {
            // 宽充满
            val drawableHeight = getImgFitHeight(canvasSize, imgSize)
            if (drawableHeight > 0.0f) canvasSize.height / drawableHeight else 0.0f
        }
    }
    return 0f
}

/**
 * Width the image has when scaled so its height equals the canvas height; 0 for unknown sizes or a
 * zero image height.
 */
private fun getImgFitWidth(canvasSize: Size, imgSize: Size): Float {
    if (canvasSize == Size.Unspecified || imgSize == Size.Unspecified) return 0f
    return if (imgSize.height != 0.0f) {
        canvasSize.height * imgSize.width / imgSize.height
    } else 0f
}

/**
 * Height the image has when scaled so its width equals the canvas width; 0 for unknown sizes or a
 * zero image width.
 */
private fun getImgFitHeight(canvasSize: Size, imgSize: Size): Float {
    if (canvasSize == Size.Unspecified || imgSize == Size.Unspecified) return 0f
    return if (imgSize.width != 0.0f) {
        canvasSize.width * imgSize.height / imgSize.width
    } else 0f
}

/**
 * Reads pointer events in the given pass and, for each gesture, tracks one main pointer and sums
 * motion until the touch slop is passed. After that, each event's rotation, zoom or pan is
 * reported to onGesture, and pan is reported only while getScale exceeds 1. onGestureEnd is called
 * on Release events, and moved changes are consumed when onGesture returns false.
 */
suspend fun PointerInputScope.detectCustomTransformGestures(
    panZoomLock: Boolean = false,
    // 以什么方式来提前拦截事件
    pass: PointerEventPass = PointerEventPass.Main,
    onGestureStart: (PointerInputChange) -> Unit = {},
    onGestureEnd: (Offset, Offset, Float, Float, PointerInputChange) -> Unit,
    getScale: () -> Float = { 1f },
    // 返回true时直接越过触摸阈值
    onInterceptTouchEvent: (PointerEvent) -> Boolean = { false },
    // 返回false时，本次发生位移的changes会被消耗
    onGesture: (
        centroid: Offset, pan: Offset, zoom: Float, rotation: Float,
        mainPointer: PointerInputChange, changes: List<PointerInputChange>
    ) -> Boolean
) {
    awaitEachGesture {
        // requireUnconsumed = false lets a gesture start even when another handler already
        // consumed the down.
        val down = awaitFirstDown(requireUnconsumed = false, pass = pass)
        var rotation = 0f
        var zoom = 1f
        var pan = Offset.Zero
        var pastTouchSlop = false
        val touchSlop = viewConfiguration.touchSlop
        var lockedToPanZoom = false

        // The main pointer starts as the first one down; if it leaves, the first remaining change
        // takes over.
        var pointerId = down.id
        onGestureStart(down)
        do {
            val event = awaitPointerEvent(pass = pass)
            // Any consumed change in an event ends the gesture at once, without calling
            // onGestureEnd.
            val canceled = event.changes.any {
                it.isConsumed
            }
            if (canceled) {
                break
            }
            val pointerChanges = event.changes
            val pointer = pointerChanges.firstOrNull { it.id == pointerId } ?: pointerChanges.first()
            pointerId = pointer.id

            val zoomChange = event.calculateZoom()
            val rotationChange = event.calculateRotation()
            val panChange = event.calculatePan()

            if (!pastTouchSlop) {
                zoom *= zoomChange
                rotation += rotationChange
                pan += panChange

                // Centroid size is the mean pointer distance from the centroid, which turns zoom
                // and rotation into pixel distances comparable with touchSlop. Example: zoom 1.1
                // at centroid size 200 counts as 20 px.
                val centroidSize = event.calculateCentroidSize(useCurrent = false)

                val zoomMotion = abs(1 - zoom) * centroidSize
                val rotationMotion = abs(rotation * PI.toFloat() * centroidSize / 180f)
                val panMotion = pan.getDistance()

                // onInterceptTouchEvent returning true passes the slop on the first event.
                if (onInterceptTouchEvent(event) || (zoomMotion > touchSlop || rotationMotion > touchSlop || panMotion > touchSlop)) {
                    pastTouchSlop = true
                    // With panZoomLock, rotation stays off for the rest of the gesture if it was
                    // below slop when the slop was passed.
                    lockedToPanZoom = panZoomLock && rotationMotion < touchSlop
                }
            }
            if (pastTouchSlop) {
                val effectiveRotation = if (lockedToPanZoom) 0f else rotationChange
                var acceptedEvent = true
                // A single-finger pan at scale 1 or below is neither reported nor consumed, so
                // other handlers can still use the drag.
                if (effectiveRotation != 0f || zoomChange != 1f ||
                    getScale() > 1.0f &&
                    panChange != Offset.Zero
                ) {
                    // 当时放大的状态下允许偏移
                    acceptedEvent = onGesture(
                        event.calculateCentroid(useCurrent = false),
                        panChange,
                        zoomChange,
                        effectiveRotation,
                        pointer,
                        event.changes
                    )
                }

                // Release marks any pointer lifting, so lifting one of two fingers also calls
                // onGestureEnd while the gesture goes on.
                if (event.type == PointerEventType.Release) {
                    onGestureEnd(
                        event.calculateCentroid(useCurrent = false),
                        panChange,
                        zoomChange,
                        effectiveRotation,
                        pointer
                    )
                }

                // 未被接受时消耗发生位移的事件
                if (!acceptedEvent) {
                    event.changes.forEach {
                        if (it.positionChanged()) {
                            it.consume()
                        }
                    }
                }
            }
        } while (event.changes.any { it.pressed })
    }
}

/**
 * Exact float comparison: any factor other than exactly 1.0 counts as zooming.
 */
internal fun isZoom(zoom: Float) = zoom != 1.0f

/**
 * 计算缩放后的偏移量，并将偏移限制在图片的可见范围内
 */
internal fun calOffset(
    trueSize: Size, imgSize: Size,
    newScale: Float, offsetNow: Offset,
    isInvalid: (Boolean) -> Unit = {}
): Offset {
    // Without a canvas size there are no bounds; the offset becomes zero and isInvalid is not
    // called.
    if (trueSize == Size.Unspecified) {
        return Offset.Zero
    }
    // How far the scaled canvas reaches past each side. Example: width 1000 at scale 2 gives 500;
    // below scale 1 the value is negative.
    val px = trueSize.width * (newScale - 1.0f) / 2
    val py = trueSize.height * (newScale - 1.0f) / 2

    var np = offsetNow
    // 判断y的偏移
    var imgScaleHeight = getImgFitHeight(trueSize, imgSize) * newScale
    // The image's height when fitted to canvas width, times the scale: if it reaches the canvas
    // height, y is held to half the excess, otherwise y is set to 0. Example: canvas 1000x2000 and
    // image 2000x1000 at scale 2 give 1000 < 2000, so y becomes 0.
    if (imgScaleHeight >= trueSize.height) {
        val overflow = (imgScaleHeight - trueSize.height) / 2
        if (np.y > overflow) {
            np = np.copy(
                y = overflow
            )
        } else if (np.y < -overflow) {
            np = np.copy(
                y = -overflow
            )
        }
    } else {
        np = np.copy(
            y = 0f
        )
    }

    // Same bound for x, using the image's width when fitted to canvas height.
    var imgScaleWidth = getImgFitWidth(trueSize, imgSize) * newScale
    if (imgScaleWidth >= trueSize.width) {
        val overflow = (imgScaleWidth - trueSize.width) / 2
        if (np.x > overflow) {
            np = np.copy(
                x = overflow
            )
        } else if (np.x < -overflow) {
            np = np.copy(
                x = -overflow
            )
        }
    } else {
        np = np.copy(
            x = 0f
        )
    }

    // A positive value means the offset passes the canvas-based limit. The offset is then clamped
    // to ±px or ±py, keeping its sign. Below scale 1 the limit is negative and no clamp is done.
    val xPadding = abs(np.x) - px
    val yPadding = abs(np.y) - py
    Log.e(TAG) { " calOffset:px=$px, py=$py, np=$np, xDiff=$xPadding, yDiff=$yPadding" +
                ", isInvalid=${xPadding > 0 && xPadding > yPadding}, imgScaleHeight=$imgScaleHeight" +
                ", canvasHeight=${trueSize.height}" }
    // Keeps the sign of x while limiting its size to px. Example: px 500 and x 800 give xPadding
    // 300, so x becomes 500; x is never 0 here because |x| > px >= 0.
    if (xPadding > 0 && px >= 0) {
        np = np.copy(
            x = px * np.x.absoluteValue / np.x
        )
    }

    if (yPadding > 0 && py >= 0) {
        np = np.copy(
            y = py * np.y.absoluteValue / np.y
        )
    }

    // 通知本次偏移是否无效
    if (newScale <= 1.0f) {
        // At scale 1 or below the flag is always true; above it, the flag is true when x passed
        // its canvas limit by more than y did, measured before the canvas clamp.
        isInvalid(true)
    } else {
        isInvalid(
            xPadding > 0 &&
                    xPadding > yPadding
        )
    }

    return np
}
