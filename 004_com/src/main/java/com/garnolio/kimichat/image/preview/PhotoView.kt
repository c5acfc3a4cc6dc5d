/*
 * Shows one pager image in a zoomable viewer: a full-size Coil request is drawn over a smaller
 * preview used as its placeholder, and a graphics layer applies the current scale and translation.
 * Pinch, pan and double tap all write the shared targetScale and offset state, and every offset
 * other than a reset to zero is passed through calOffset to keep it within the scaled image's
 * reach. When a load succeeds, initResize records the image size and, for a tall narrow image on a
 * portrait canvas, zooms it to fill the width and show its top, deferring this until the canvas
 * size is known. detectCustomTransformGestures reports multi-finger or zoomed moves and leaves
 * pointer changes unconsumed whenever calOffset flags the offset as out of range, so other
 * handlers can act on them.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.Image
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import coil3.compose.LocalPlatformContext
import coil3.compose.rememberAsyncImagePainter
import coil3.request.crossfade

import com.garnolio.kimichat.imageBuilder
import com.garnolio.kimichat.com.moonshot.kimichat.image.preview.animate
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.components.LoadingWithError
import com.garnolio.kimichat.ui.kimiSharedBounds

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.image_loading_failed

import kotlin.math.PI
import kotlin.math.abs

import org.jetbrains.compose.resources.stringResource


const val MAX_SCALE_DELTA = 5f

const val MAX_OVERSCROLL_SCALE_DELTA = 10f


const val TAG_PHOTOVIEW = "PhotoView"

/**
 * Renders the image with zoom and pan. The page is compared with pagerState to reset the zoom once
 * this page sits a full page away. An empty shareKey leaves out the shared-bounds modifier.
 * onGesture receives calOffset's out-of-range flag for each reported gesture step. onTapEvent also
 * fires after a downward drag of at least 50 px at scale 1.
 */
@Suppress("DEPRECATION")
@Composable
fun PhotoView(
    image: MediaResult,
    isMiniPlaceholder: Boolean = false,
    page: Int = 0,
    pagerState: PagerState,
    surfaceColor: Color,
    showLoading: Boolean = true,
    shareKey: String,
    onTapEvent: () -> Unit = {},
    onLongPressEvent: () -> Unit = {},
    onLoadFailed: () -> Unit = {},
    onGesture: (Boolean) -> Unit = {},
    onLoadSuccess: (coil3.Image) -> Unit
) {
    // targetScale is the scale written by gestures and double taps; the layer draws it directly,
    // or through scaleActions while isAnimating is true.
    var targetScale by remember{ KimiMutableState(1f) }
    var scale by remember{ KimiMutableState(1f) }
    // offset is the layer translation in pixels, measured from the centred position of the image.
    var offset by remember{ KimiMutableState(Offset.Zero) }

    // isAnimating chooses between animated and raw values. It is true for a double tap and after a
    // gesture ends, so the change eases over 300 ms. It is false while fingers move, so the image
    // follows them without lag.
    var isAnimating by remember {
        KimiMutableState(false)
    }

    // With a 0 ms tween each animation jumps straight to its target, so it stays level with the
    // raw value while not animating, and a later 300 ms animation starts from where the image is
    // drawn.
    val scaleActions by animateFloatAsState(
        targetScale,
        if (isAnimating) {
            tween(durationMillis = 300)
        } else {
            tween(durationMillis = 0)
        },
        label = "scaleActions")

    val offsetXAnim by animateFloatAsState(
        offset.x,
        if (isAnimating) {
            tween(durationMillis = 300)
        } else {
            tween(durationMillis = 0)
        },
        label = "offsetXAnim")

    val offsetYAnim by animateFloatAsState(
        offset.y,
        if (isAnimating) {
            tween(durationMillis = 300)
        } else {
            tween(durationMillis = 0)
        },
        label = "offsetYAnim")

    // 缩放中心点，默认为未设置
    var pivot by remember {
        KimiMutableState(Offset.Unspecified)
    }

    // canvasSize is written both by the Surface's onSizeChanged and by the layer's own size on
    // each layer update; while it is Unspecified, calOffset returns zero and getMaxTapScale
    // returns 0.
    var canvasSize by remember {
        KimiMutableState(Size.Unspecified)
    }
    // imageSize is the pixel size of the last image reported, whether that is the preview or the
    // full image.
    var imageSize by remember {
        KimiMutableState(Size.Unspecified)
    }

    var isImageLoaded by remember{ KimiMutableState(false) }
    // shouldResize is set when a long image loads before the canvas size is known, so that
    // onSizeChanged applies the long-image zoom later.
    var shouldResize by remember {
        KimiMutableState(false)
    }

    var isLoadFailed by remember {
        KimiMutableState(false)
    }

    val context = LocalPlatformContext.current
    val uri = image.localPath

    // These keys are recomputed only when localPath changes.
    val originalUriKey = remember(uri){
        MediaResult.getOriginalUriKey(image.localPath)
    }
    val previewUri = remember(uri){
        image.getPreviewUri(mini = isMiniPlaceholder)
    }
    val previewUriKey = remember(uri){
        image.getPreviewKey(mini = isMiniPlaceholder)
    }

    // dragOffset is the sum of drag movement since the current drag started, read at drag end to
    // decide whether to dismiss.
    var dragOffset by remember { mutableStateOf(Offset.Zero) }

    // The shared-bounds key uses the non-mini preview uri, so it does not vary with
    // isMiniPlaceholder.
    val shareImageKey = rememberImageShareKey(image.getPreviewUri(mini = false), shareKey)

    // 以 delta 为基准切换到最大双击缩放或还原
    fun onResize(delta: Offset) {
        // With offset at zero, pivotOffset * (maxScale - 1) is the translation that keeps the
        // point at delta fixed while the layer scales about its centre, before calOffset clamps
        // it. Example: canvas 1000x2000 and image 100x1000 give maxScale 5. A delta of (500, 0)
        // gives pivotOffset (0, 1000) and an offset of (0, 4000), which puts the top edge of the
        // 1000x10000 scaled image at the top of the canvas.
        val centreOffset = Offset(canvasSize.width / 2, canvasSize.height / 2)
        val pivotOffset = offset + centreOffset - delta
        val maxScale = getMaxTapScale(canvasSize, imageSize)
        // A maxScale of 0 (sizes unknown) leaves targetScale at 1. Any scale above 1, pinched or
        // not, toggles back to 1.
        targetScale = if (targetScale <= 1f && maxScale > 0f) maxScale else 1f

        if (targetScale > 1f) {
            pivot = pivotOffset
        }
        offset = if (targetScale <= 1f) Offset.Zero
        else calOffset(canvasSize, imageSize, targetScale, pivotOffset * (maxScale - 1))
    }

    // Both request listeners call this, so it can run once for the preview and again for the full
    // image; each call resets targetScale to 1 before it may reapply the long-image zoom. A
    // width-to-height ratio of 300/1000 = 0.3 counts as long, while 400/1000 = 0.4 does not.
    fun initResize(loadedImage: Image) {
        try {
            imageSize = Size(loadedImage.width.toFloat(), loadedImage.height.toFloat())
            targetScale = 1f
            val isLongImage = imageSize.height > 0f && imageSize.width > 0f &&
                    imageSize.width / imageSize.height < 0.35f
            // 竖屏画布下的细长图，直接放大到铺满宽度
            if (canvasSize.isSpecified && canvasSize.width < canvasSize.height && isLongImage) {
                onResize(Offset(canvasSize.width / 2, 0f))
                // scale is set to targetScale after this automatic zoom.
                scale = targetScale
                return
            }
            // 画布大小未知时，等画布大小确定后再进行缩放
            if (!canvasSize.isSpecified && isLongImage) {
                shouldResize = true
            }
        } catch (e: Throwable) {
            // A thrown error is only printed, leaving imageSize and targetScale as far as they had
            // been set.
            e.printStackTrace()
        }
    }

    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(surfaceColor)
            .then(if (shareKey.isEmpty()) Modifier else Modifier.kimiSharedBounds(shareImageKey))
            /**
             * 画布大小改变时记录新的大小，需要时重新计算缩放
             * 画布大小没有变化时将offset设为0
             */
            .onSizeChanged(
                remember(originalUriKey) {
                    { size: IntSize ->
                        // 默认值不是0，0，需要判断一下
                        if (canvasSize == Size.Unspecified
                            || size.width != canvasSize.width.toInt()
                            || size.height != canvasSize.height.toInt()
                        ) {
                            // Sizes are compared in whole pixels, and the callback is remembered
                            // per originalUriKey so it belongs to the current image.
                            canvasSize = Size(size.width.toFloat(), size.height.toFloat())
                            Log.e(TAG_PHOTOVIEW){
                                "canvasSize:$canvasSize of $originalUriKey"
                            }
                            // onResize toggles, so this zooms in only while targetScale is at most
                            // 1; at a larger scale it returns the image to 1.
                            if(shouldResize) {
                                onResize(Offset(canvasSize.width / 2, 0f))
                                scale = targetScale
                            }
                        } else {
                            // A repeated callback with the same size resets offset to zero and
                            // leaves targetScale as it is.
                            offset = Offset.Zero
                        }
                    }
                }),
        color = surfaceColor
    ) {
        // The full image is cached in memory and on disk under originalUriKey. Its listener runs
        // initResize in addition to the onSuccess handler passed to AsyncImage below.
        val imgUrl = imageBuilder
            .data(uri)
            .diskCacheKey(originalUriKey)
            .crossfade(false)
            .memoryCacheKey(originalUriKey)
            .listener(
                onSuccess = { _, result ->
                    initResize(result.image)
                },
            ).build()

        val contentScale = when {
            !isDesktop() -> ContentScale.Fit.animate() // Mobile处理一下
            else -> KimiContentScale.KimiFit
        }

        // The preview has its own cache keys and becomes AsyncImage's placeholder painter, so it
        // can be drawn while the full image is still loading.
        val previewRequestImage = imageBuilder
            .data(previewUri)
            .crossfade(false)
            .diskCacheKey(previewUriKey)
            .memoryCacheKey(previewUriKey)
            .listener(
                onSuccess = { _, result ->
                    initResize(result.image)
                }
            ).build()

        val previewImageRequest = rememberAsyncImagePainter(model = previewRequestImage)

        // 更新scale,offset
        val graphicsLayer = Modifier.graphicsLayer {
            canvasSize = this.size
            // Animated values are read only while isAnimating is true; otherwise the raw state is
            // drawn, so finger movement shows at once.
            this.scaleX = if (isAnimating){ scaleActions } else targetScale
            this.scaleY = if (isAnimating) scaleActions else targetScale
            this.translationX = if (isAnimating) offsetXAnim else offset.x
            this.translationY = if (isAnimating) offsetYAnim else offset.y
            // 三个值：参数page，pagerState.currentPage,pagerState.currentPageOffsetFraction
            // 相邻page完全滑开时，相加的绝对值为1，此时恢复缩放和偏移
            if (abs(pagerState.currentPage - page + pagerState.currentPageOffsetFraction) ==
                1f && (targetScale != 1f || offset != Offset.Zero)) {
                // Example: for page 2 with currentPage 3 and fraction 0, |3 - 2 + 0| = 1, so a
                // zoomed page 2 is reset once page 3 has settled. Because the test is exact
                // equality, a partial swipe keeps the zoom.
                targetScale = 1f
                offset = Offset.Zero
            }
        }

        val transformHandler = remember(onGesture) {
            PointerInputEventHandler {
                // getScale lets the detector report one-finger pans only while zoomed in.
                // onGesture multiplies targetScale by each step's zoom, so two steps of 1.1 give
                // 1.21. It moves offset by the pan through calOffset and returns calOffset's
                // invalid flag. A result of true leaves the changes unconsumed and is also passed
                // to the caller's onGesture.
                detectCustomTransformGestures(
                    onGestureStart = {
                        isAnimating = false
                    },
                    onGestureEnd = { _, _, _, _, _ ->
                        // 手势结束，未放大时复位，否则把偏移限制在有效范围内
                        isAnimating = true
                        if (targetScale <= 1f) {
                            // Pinching below 1 is allowed while fingers are down and eases back to
                            // 1 here. Above 1, calOffset clamps the final offset for the final
                            // scale and the layer eases to it.
                            targetScale = 1f
                            offset = Offset.Zero
                        } else {
                            offset = calOffset(canvasSize, imageSize, targetScale, offset)
                        }
                    },
                    getScale = { targetScale },
                    onGesture = { centroid, pan, zoom, _, _, _ ->
                        pivot = centroid
                        targetScale *= zoom
                        var invalid = false
                        offset = calOffset(canvasSize, imageSize, targetScale, offset + pan) { invalid = it }
                        onGesture(invalid)
                        invalid
                    }
                )
            }
        }

        val tapHandler = remember(onLongPressEvent, onTapEvent) {
            PointerInputEventHandler {
                // A double tap performs the same toggle as onResize, anchored at the tap point and
                // animated. Tapping the canvas centre gives a pivotOffset equal to offset, so from
                // an offset of zero the zoom is about the centre.
                detectTapGestures(
                    onDoubleTap = { tapOffset ->
                        isAnimating = true
                        val centreOffset = Offset(canvasSize.width / 2, canvasSize.height / 2)
                        val pivotOffset = offset + centreOffset - tapOffset
                        val maxScale = getMaxTapScale(canvasSize, imageSize)
                        targetScale = if (targetScale <= 1f && maxScale > 0f) maxScale else 1f
                        if (targetScale > 1f) {
                            pivot = pivotOffset
                        }
                        offset = if (targetScale <= 1f) Offset.Zero
                        else calOffset(canvasSize, imageSize, targetScale, pivotOffset * (maxScale - 1))
                    },
                    onLongPress = { onLongPressEvent() },
                    onTap = { onTapEvent() }
                )
            }
        }

        val dragHandler = remember(onTapEvent) {
            PointerInputEventHandler {
                // Each drag consumes its changes and sums their movement. A release after at least
                // 50 px of downward movement at scale 1 calls onTapEvent: 60 px down dismisses,
                // while 60 px up (y = -60) does not. A cancelled drag at scale 1 clears the sum.
                detectDragGestures(
                    onDragStart = {
                        dragOffset = Offset.Zero
                    },
                    onDrag = { change, dragAmount ->
                        change.consume()
                        dragOffset += dragAmount
                    },
                    onDragCancel = {
                        // 恢复拖动偏移
                        if(targetScale == 1F){
                            dragOffset = Offset.Zero
                        }
                    },
                    onDragEnd = {
                        // 到达一定距离后退出图片查看
                        if (dragOffset.y >= 50 && targetScale == 1F) {
                            onTapEvent.invoke()
                        }
                    })
            }
        }

        val graphicLayerModifier = graphicsLayer
            .pointerInput("transform",transformHandler)
            .pointerInput("tap", tapHandler)
            .pointerInput(Unit, dragHandler)

        // Success of the full image overwrites imageSize with that image's size and marks it
        // loaded, which hides the loading overlay.
        val onSuccess = remember(onLoadSuccess) {
            { successState: AsyncImagePainter.State.Success ->
                val drawableSize = successState.result.image
                Log.e(TAG_PHOTOVIEW){ "drawableSize:${drawableSize.width}x${drawableSize.height}" }
                imageSize = Size(
                    drawableSize.width.toFloat(),
                    drawableSize.height.toFloat()
                )
                isImageLoaded = true

                onLoadSuccess(successState.result.image)
            }
        }

        // A failure sets isLoadFailed, which switches the overlay to the error icon and text;
        // nothing in this composable clears that flag.
        val onError = remember(onLoadFailed) {
            { errorState: AsyncImagePainter.State.Error ->
                isLoadFailed = true;
                onLoadFailed()
            }
        }
        AsyncImage(
            modifier = graphicLayerModifier,
            model = imgUrl,
            placeholder = previewImageRequest,
            contentDescription = null,
            onSuccess = onSuccess,
            onError = onError,
            contentScale = contentScale
        )

        // The overlay shows after a failure whatever showLoading is, and shows while the full
        // image is loading only when showLoading is true.
        if (isLoadFailed || (!isImageLoaded && showLoading)) {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                Column(modifier = Modifier.align(Alignment.Center)) {
                    LoadingWithError(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .size(32.dp)
                            .padding(5.dp),
                        status = if (isLoadFailed) LoadingStatus.Error else LoadingStatus.Loading
                    )

                    if (isLoadFailed) {
                        KimiText(
                            modifier = Modifier.padding(top = 8.dp).heightIn(min = 18.dp),
                            text = stringResource(resource = Res.string.image_loading_failed),
                            style = TextStyle(
                                color = KimiComposeTheme.colors.iconNeutralPrimary,
                                fontSize = 12.sp,
                                fontWeight = FontWeight(400),
                                textAlign = TextAlign.Center,
                                lineHeight = 18.sp
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}

// 双击放大时铺满画布所需的缩放倍数
private fun getMaxTapScale(canvasSize: Size, imgSize: Size): Float {
    // A return of 0 when either size is unknown or a height is 0 tells callers that there is no
    // zoom target.
    return if (canvasSize == Size.Unspecified || imgSize == Size.Unspecified ||
        canvasSize.height == 0f || imgSize.height == 0f
    ) 0f else {
        // An image with a narrower aspect ratio than the canvas is fitted by height, so the scale
        // brings its fitted width up to the canvas width; otherwise its fitted height is brought
        // up to the canvas height. Example: for canvas 1000x2000 and image 2000x1000, the ratio 2
        // is not below 0.5, the fitted height is 500 and the scale is 4.
        if (imgSize.width / imgSize.height < canvasSize.width / canvasSize.height) {
            val fitWidth = getImgFitWidth(canvasSize, imgSize)
            if (fitWidth > 0f) canvasSize.width / fitWidth else 0f
        } else {
            val fitHeight = getImgFitHeight(canvasSize, imgSize)
            if (fitHeight > 0f) canvasSize.height / fitHeight else 0f
        }
    }
}

/**
 * Height of the image when drawn at the canvas width: a canvas 1000 wide and an image of 2000x1000
 * give 500. Unknown sizes or a zero width give 0.
 */
private fun getImgFitHeight(canvasSize: Size, imgSize: Size): Float {
    return if (canvasSize == Size.Unspecified || imgSize == Size.Unspecified || imgSize.width == 0f) 0f
    else {
        (canvasSize.width * imgSize.height) / imgSize.width
    }
}

/**
 * Width of the image when drawn at the canvas height: a canvas 2000 high and an image of 100x1000
 * give 200. Unknown sizes or a zero height give 0.
 */
private fun getImgFitWidth(canvasSize: Size, imgSize: Size): Float {
    return if (canvasSize == Size.Unspecified || imgSize == Size.Unspecified || imgSize.height == 0f) 0f
    else {
        (canvasSize.height * imgSize.width) / imgSize.height
    }
}

/**
 * Runs one loop per gesture: it waits for a first down and calls onGestureStart, then handles
 * events until one has a consumed change or no pointer is pressed. Movement is summed until it
 * passes touch slop, until more than one pointer is down, or until onInterceptTouchEvent returns
 * true. After that, each event with rotation, zoom, or a pan while getScale() is above 1 goes to
 * onGesture, and a false result consumes the moved changes. With panZoomLock, rotation is reported
 * as 0 if it stayed under slop when the gesture started.
 */
suspend fun PointerInputScope.detectCustomTransformGestures(
    panZoomLock: Boolean = false,
    pass: PointerEventPass = PointerEventPass.Main,
    onGestureStart: (PointerInputChange) -> Unit = {},
    onGestureEnd: (centroid: Offset, pan: Offset, zoom: Float, rotation: Float, change: PointerInputChange) -> Unit,
    getScale: () -> Float = { 1f },
    onInterceptTouchEvent: (PointerEvent) -> Boolean = { false },
    onGesture: (
        centroid: Offset,
        pan: Offset,
        zoom: Float,
        rotation: Float,
        change: PointerInputChange,
        changes: List<PointerInputChange>
    ) -> Boolean,
) {
    awaitEachGesture {
        var rotation = 0f
        var zoom = 1f
        var pan = Offset.Zero
        var pastTouchSlop = false
        val touchSlop = viewConfiguration.touchSlop
        var lockedToPanZoom = false

        // requireUnconsumed = false lets a gesture start even when another handler has consumed
        // the down event.
        val down = awaitFirstDown(requireUnconsumed = false, pass = pass)
        onGestureStart(down)

        var pointer = down
        // 跟踪的主指针 id
        var pointerId = down.id

        do {
            val event = awaitPointerEvent(pass = pass)
            // A change consumed by any other handler ends this gesture at the loop condition,
            // without calling onGestureEnd.
            val canceled = event.changes.any { it.isConsumed }
            if (!canceled) {
                // The first pointer stays the reported one while it remains in the event; if it is
                // gone, the first remaining change takes over.
                val pointerInputChange =
                    event.changes.firstOrNull { it.id == pointerId } ?: event.changes.first()
                pointerId = pointerInputChange.id
                pointer = pointerInputChange

                val zoomChange = event.calculateZoom()
                val rotationChange = event.calculateRotation()
                val panChange = event.calculatePan()

                if (!pastTouchSlop) {
                    zoom *= zoomChange
                    rotation += rotationChange
                    pan += panChange

                    // Motions are measured in pixels so they can be compared with touchSlop. Zoom
                    // counts as the change in distance from the centroid, so 1.05 at a centroid
                    // size of 200 is 10 px. Rotation counts as arc length at that radius, so 3
                    // degrees is about 10.5 px.
                    val centroidSize = event.calculateCentroidSize(useCurrent = false)
                    val zoomMotion = abs(1 - zoom) * centroidSize
                    val rotationMotion = abs(rotation * PI.toFloat() * centroidSize / 180f)
                    val panMotion = pan.getDistance()

                    // More than one pointer passes slop at once, so a pinch starts without waiting
                    // for movement.
                    if (event.changes.size > 1 ||
                        onInterceptTouchEvent(event) ||
                        zoomMotion > touchSlop ||
                        rotationMotion > touchSlop ||
                        panMotion > touchSlop
                    ) {
                        pastTouchSlop = true
                        lockedToPanZoom = panZoomLock && rotationMotion < touchSlop
                    }
                }

                if (pastTouchSlop) {
                    val effectiveRotation = if (lockedToPanZoom) 0f else rotationChange
                    // onGesture 返回 false 时消费位置变化
                    var skipConsume = true
                    // A single pointer always has a zoom change of 1, so at scale 1 a one-finger
                    // pan is not reported and skipConsume stays true, leaving its changes for
                    // other handlers.
                    if (effectiveRotation != 0f ||
                        zoomChange != 1f ||
                        getScale() > 1f && panChange != Offset.Zero
                    ) {
                        val centroid = event.calculateCentroid(useCurrent = false)
                        skipConsume = onGesture(
                            centroid,
                            panChange,
                            zoomChange,
                            effectiveRotation,
                            pointer,
                            event.changes
                        )
                    }
                    // Release is the type of any event in which a pointer goes up, including one
                    // finger of a pinch, so onGestureEnd can run more than once per gesture, and
                    // only after slop was passed.
                    if (event.type == PointerEventType.Release) {
                        val centroid = event.calculateCentroid(useCurrent = false)
                        onGestureEnd(centroid, panChange, zoomChange, effectiveRotation, pointer)
                    }
                    // Consuming the moved changes tells handlers that check consumption that this
                    // gesture has used the movement.
                    if (!skipConsume) {
                        event.changes.forEach {
                            if (it.positionChanged()) {
                                it.consume()
                            }
                        }
                    }
                }
            }
        } while (!canceled && event.changes.any { it.pressed })
    }
}

/**
 * True for any zoom factor other than exactly 1.
 */
internal fun isZoom(zoom: Float): Boolean = zoom != 1f

// 把偏移限制在图片可移动的范围内，isInvalid 回调是否越界（应交给外部处理）
internal fun calOffset(
    canvasSize: Size,
    imgSize: Size,
    scale: Float,
    offsetChanged: Offset,
    isInvalid: (Boolean) -> Unit = {}
): Offset {
    // With a known canvas but an unknown image size, both fitted sizes are 0, so a non-empty
    // canvas gets both axes set to 0 below.
    if (canvasSize == Size.Unspecified) return Offset.Zero

    // px and py are how far a canvas-sized layer scaled about its centre reaches past each side: a
    // canvas 1000 wide gives 1000 at scale 3 and -250 at scale 0.5.
    val px = canvasSize.width * (scale - 1f) / 2f
    val py = canvasSize.height * (scale - 1f) / 2f
    var np = offsetChanged

    // The first clamp uses the image height at canvas width, times scale, and an axis that still
    // fits is centred at 0. Example: for canvas 1000x2000, image 2000x1000 and scale 2, the height
    // is 1000, which is below 2000, so y becomes 0.
    val imgScaleHeight = getImgFitHeight(canvasSize, imgSize) * scale
    if (imgScaleHeight >= canvasSize.height) {
        val limitY = (imgScaleHeight - canvasSize.height) / 2
        if (np.y > limitY) {
            np = np.copy(y = limitY)
        } else if (np.y < -limitY) {
            np = np.copy(y = -limitY)
        }
    } else {
        np = np.copy(y = 0f)
    }

    // The same example gives a width of 4000 * 2 = 8000 at canvas height, so x is limited to
    // ±3500.
    val imgScaleWidth = getImgFitWidth(canvasSize, imgSize) * scale
    if (imgScaleWidth >= canvasSize.width) {
        val limitX = (imgScaleWidth - canvasSize.width) / 2
        if (np.x > limitX) {
            np = np.copy(x = limitX)
        } else if (np.x < -limitX) {
            np = np.copy(x = -limitX)
        }
    } else {
        np = np.copy(x = 0f)
    }

    val xDiff = abs(np.x) - px
    val yDiff = abs(np.y) - py
    Log.e(TAG_PHOTOVIEW) {
        " calOffset:px=$px, py=$py, np=$np, xDiff=$xDiff, yDiff=$yDiff, isInvalid=${xDiff > 0f && xDiff > yDiff}, imgScaleHeight=$imgScaleHeight, canvasHeight=${canvasSize.height}"
    }

    // When the clamped offset still exceeds the scaled-canvas margin (px or py), snap it to that
    // margin keeping its sign. Example: canvas width 1000 at scale 3 gives px = 1000, so x = -1400
    // becomes -1000. Below scale 1 the margin is negative, so no snap is done.
    if (xDiff > 0f && px >= 0f) {
        np = np.copy(x = px * abs(np.x) / np.x)
    }
    if (yDiff > 0f && py >= 0f) {
        np = np.copy(y = py * abs(np.y) / np.y)
    }

    // At scale 1 or below the offset is always reported out of range. Above 1, it is reported when
    // x went past px by more than y went past py. Example: canvas 1000x2000 at scale 2 gives px
    // 500 and py 1000; x = -700 and y = 0 give xDiff 200 and yDiff -1000, so the report is true
    // and x was snapped to -500.
    if (scale <= 1f) {
        isInvalid(true)
    } else {
        isInvalid(xDiff > 0f && xDiff > yDiff)
    }
    return np
}
