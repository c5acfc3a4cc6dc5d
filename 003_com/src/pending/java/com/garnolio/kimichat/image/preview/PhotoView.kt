/*
 * Shows one pager page of an image viewer that can be pinched, panned and double-tapped, loaded
 * through Coil and driven by Compose pointer input. PhotoView keeps scale and offset in remembered
 * states that a graphicsLayer applies. The transform detector, the double-tap handler and the
 * image-load listeners all write those states through calOffset, onResize and initResize, which
 * bound them by the canvas and image sizes. A preview request is painted as the placeholder while
 * the full request loads, and each request resets the zoom through initResize when it succeeds.
 * Whether a drag is left unconsumed decides whether the surrounding pager may scroll instead of
 * the image panning.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.input.pointer.pointerInput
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

import com.garnolio.kimichat.chat.viewmodel.state.rememberImageShareKey
import com.garnolio.kimichat.com.moonshot.kimichat.image.preview.animate
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.imageBuilder
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.components.LoadingWithError
import com.garnolio.kimichat.ui.kimiSharedBounds

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.image_loading_failed

import org.jetbrains.compose.resources.stringResource

import kotlin.math.abs

const val TAG_PHOTOVIEW = "PhotoView"

/**
 * Multiplier on the fit-to-screen scale that sets the pinch ceiling. A fit scale of 2.25 allows
 * pinching up to 11.25. A fit scale below 1, or 0 when sizes are unknown, is raised to 1 first, so
 * the ceiling is 5.
 */
internal const val MAX_SCALE_DELTA = 5f

internal const val MAX_OVERSCROLL_SCALE_DELTA = 10f

/**
 * Renders the image for pager page `page`, and reads the pager's position to reset zoom on pages
 * swiped away from. onGesture reports true on each transform update and false when the transform
 * ends. onLoadSuccess fires only for the full request, never for the preview.
 */
@Composable
fun PhotoView(
    image: MediaResult,
    usePreview: Boolean = false,
    page: Int = 0,
    pagerState: PagerState,
    backgroundColor: Color,
    showLoading: Boolean = true,
    sharedKey: String,
    onTapEvent: () -> Unit = { },
    onLongPressEvent: () -> Unit = { },
    onLoadFailed: () -> Unit = { },
    onGesture: (isGesture: Boolean) -> Unit = { },
    onLoadSuccess: (Image) -> Unit,
) {
    // scale is the live zoom factor. initScale is the lowest zoom a release springs back to: 1,
    // unless initResize zoomed a tall narrow image to fill the width.
    val scale = remember { KimiMutableState(1f) }
    val initScale = remember { KimiMutableState(1f) }
    val offset = remember { KimiMutableState(Offset.Zero) }
    // While false, the three tweens below run with zero duration and graphicsLayer reads the raw
    // states, so gesture updates apply at once. Double-tap and snap-back set it to true to get a
    // 300 ms transition.
    val animateTrans = remember { KimiMutableState(false) }
    val scaleActions = animateFloatAsState(
        targetValue = scale.value,
        animationSpec = tween(durationMillis = if (animateTrans.value) 300 else 0),
        label = "scaleActions"
    )
    val offsetXActions = animateFloatAsState(
        targetValue = offset.value.x,
        animationSpec = tween(durationMillis = if (animateTrans.value) 300 else 0),
        label = "offsetXAnim"
    )
    val offsetYActions = animateFloatAsState(
        targetValue = offset.value.y,
        animationSpec = tween(durationMillis = if (animateTrans.value) 300 else 0),
        label = "offsetYAnim"
    )
    val zoneCenterOffset = remember { KimiMutableState(Offset.Unspecified) }
    // Both the Surface size callback and graphicsLayer write this. Every size-dependent
    // calculation returns a neutral value while it is still Unspecified.
    val canvasSize = remember { KimiMutableState(Size.Unspecified) }
    val imgSize = remember { KimiMutableState(Size.Unspecified) }
    val isLoadSuccess = remember { KimiMutableState(false) }
    // Set by initResize when a narrow image arrives before the canvas is measured, so the first
    // size callback can apply the fill-width zoom instead.
    val hasPendingResize = remember { KimiMutableState(false) }
    val isLoadError = remember { KimiMutableState(false) }
    val platformContext = LocalPlatformContext.current

    val data = image.uri
    // The cache keys and the preview URI are recomputed only when the image URI changes.
    val dataKey = remember(data) { MediaResult.getOriginalUriKey(data) }
    val previewUri = remember(data) { image.getPreviewUri(usePreview) }
    val previewKey = remember(data) { image.getPreviewKey(usePreview) }

    val paddingOffset = remember { mutableStateOf(Offset.Zero) }
    image.printLog("previewUri: $previewUri + previewKey: $previewKey ")
    val shareKey = rememberImageShareKey(image.getPreviewUri(), sharedKey)
    val modifier =
        Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .kimiSharedBounds(
                key = shareKey,
                enter = fadeIn(animationSpec = spring(stiffness = 3000f)),
                exit = fadeOut(animationSpec = spring(stiffness = 3000f)),
                resizeMode = SharedTransitionScope.ResizeMode.ScaleToBounds()
            )
    // Keyed on dataKey, so a new image gets a fresh callback. Integer width and height are
    // compared with the stored float size, so repeated callbacks with the same measurement do
    // nothing.
    val rememberOnSize =
        remember(dataKey) {
            { size: IntSize ->
                val isSizeNoChanged =
                    canvasSize.value != Size.Unspecified &&
                            size.width == canvasSize.value.width.toInt() &&
                            size.height == canvasSize.value.height.toInt()
                if (!isSizeNoChanged) {
                    canvasSize.value = Size(size.width.toFloat(), size.height.toFloat())
                    Log.e(TAG_PHOTOVIEW) {
                        "canvasSize:${canvasSize.value} of $dataKey"
                    }
                    // A narrow image loaded before the canvas was measured is resized now
                    if (hasPendingResize.value) {
                        // Uses the same top-centre anchor as initResize, so a deferred narrow
                        // image gets the same zoom it would have had if the canvas had been
                        // measured first.
                        onResize(
                            canvasSize,
                            offset,
                            imgSize,
                            scale,
                            zoneCenterOffset,
                            Offset(canvasSize.value.width / 2, 0f)
                        )
                        // Recording the result as initScale makes later releases below it spring
                        // back here rather than to 1.
                        initScale.value = scale.value
                    }
                }
            }
        }

    Surface(
        modifier = modifier.onSizeChanged(rememberOnSize),
        color = backgroundColor,
    ) {
        // Only the full request reports through here. It marks loading done, which removes the
        // spinner overlay, and passes the decoded image outward.
        val rememberOnSuccess =
            remember(onLoadSuccess) {
                { state: AsyncImagePainter.State.Success ->
                    Log.e(TAG_PHOTOVIEW) { "drawableSize:${state.result.image.width}x${state.result.image.height}" }
                    imgSize.value = Size(state.result.image.width.toFloat(), state.result.image.height.toFloat())
                    isLoadSuccess.value = true
                    onLoadSuccess(state.result.image)
                }
            }
        // Sets the error flag that switches the overlay to the failure icon and text.
        val rememberOnError =
            remember(onLoadFailed) {
                { _: AsyncImagePainter.State.Error ->
                    isLoadError.value = true
                    onLoadFailed()
                }
            }
        // Full-image request cached under dataKey. Its listener runs initResize, so the scale goes
        // back to 1, or to the fill-width zoom, when the full image replaces the preview.
        val requestData =
            imageBuilder
                .data(data)
                .diskCacheKey(dataKey)
                .crossfade(false)
                .memoryCacheKey(dataKey)
                .listener(
                    onSuccess = { _, result ->
                        initResize(
                            imgSize,
                            scale,
                            canvasSize,
                            offset,
                            zoneCenterOffset,
                            initScale,
                            hasPendingResize,
                            result.image
                        )
                    }
                ).build()
        val contentScale =
            if (!isDesktop()) animate(ContentScale.Fit) else KimiContentScale.kimiFit
        // Preview request with its own cache key, used as the AsyncImage placeholder. Its listener
        // also runs initResize, so zoom bounds follow the preview's dimensions until the full
        // image arrives.
        val previewData =
            imageBuilder
                .data(previewUri)
                .crossfade(false)
                .diskCacheKey(previewKey)
                .memoryCacheKey(previewKey)
                .listener(
                    onSuccess = { _, result ->
                        initResize(
                            imgSize,
                            scale,
                            canvasSize,
                            offset,
                            zoneCenterOffset,
                            initScale,
                            hasPendingResize,
                            result.image
                        )
                    }
                ).build()
        val asyncImagePainter = rememberAsyncImagePainter(previewData)
        val finalModifier =
            Modifier
                .graphicsLayer {
                    // Keeps canvasSize equal to this layer's size on every draw, before the
                    // transform below is applied.
                    canvasSize.value = size
                    // Animated values are used only while animateTrans is set. Otherwise the raw
                    // states apply, so pinch and pan follow the finger without lag.
                    scaleX = if (animateTrans.value) scaleActions.value else scale.value
                    scaleY = if (animateTrans.value) scaleActions.value else scale.value
                    translationX = if (animateTrans.value) offsetXActions.value else offset.value.x
                    translationY = if (animateTrans.value) offsetYActions.value else offset.value.y

                    // Resets zoom once the pager has settled exactly one page away. Example: page
                    // = 3, currentPage = 4 and fraction 0 give |4 − 3 + 0| = 1, so the reset runs.
                    // Mid-swipe, currentPage 3 with fraction 0.5 gives 0.5, and nothing changes.
                    if (abs(pagerState.currentPage - page + pagerState.currentPageOffsetFraction) == 1f &&
                        (scale.value != 1f || offset.value != Offset.Zero)
                    ) {
                        scale.value = 1f
                        offset.value = Offset.Zero
                    }
                }.pointerInput("transform") {
                    // Pinch zoom is clamped between 1 and the fit-to-screen scale (at least 1)
                    // times MAX_SCALE_DELTA, and the panned offset is clamped by calOffset. The
                    // value returned to the detector is true only when calOffset flags a
                    // horizontal overshoot and the zoom factor is exactly 1. In that case the
                    // moved changes stay unconsumed.
                    detectCustomTransformGestures(
                        getScale = { scale.value },
                        onGestureEnd = { _, _, _, _, _ ->
                            onGesture(false)
                            if (scale.value < initScale.value) {
                                // On release below initScale, for example after pinching a
                                // width-filled image from 2.25 down to 1.5, scale animates back to
                                // initScale and the offset back to zero.
                                animateTrans.value = true
                                scale.value = initScale.value
                                offset.value = Offset.Zero
                            }
                        },
                        onGesture = { centroid, pan, zoom, _, _, _ ->
                            animateTrans.value = false
                            onGesture(true)
                            val maxScale =
                                getMaxTapScale(canvasSize.value, imgSize.value).coerceAtLeast(1f) * MAX_SCALE_DELTA
                            scale.value = (scale.value * zoom).coerceIn(1f, maxScale)
                            zoneCenterOffset.value = centroid
                            var isInvalid = false
                            offset.value =
                                calOffset(canvasSize.value, imgSize.value, scale.value, offset.value + pan) {
                                    // calOffset calls this synchronously, so isInvalid is settled
                                    // before the return value below is computed.
                                    isInvalid = it
                                }
                            // Unhandled changes are consumed so the pager does not scroll while panning
                            isInvalid && !isZoom(zoom)
                        }
                    )
                }
                .pointerInput("tap") {
                    // Double-tap toggles between 1 and the fit-to-screen scale around the tapped
                    // point, with the 300 ms animation. Single tap and long-press go straight to
                    // the caller.
                    detectTapGestures(
                        onDoubleTap = { point ->
                            animateTrans.value = true
                            onResize(canvasSize, offset, imgSize, scale, zoneCenterOffset, point)
                        },
                        onLongPress = { onLongPressEvent() },
                        onTap = { onTapEvent() }
                    )
                }
                .pointerInput(Unit) {
                    // A second tap detector on the same node. It records the press position in
                    // paddingOffset and forwards taps only while scale is at most 1.
                    detectTapGestures(
                        onPress = { paddingOffset.value = it },
                        onTap = {
                            if (scale.value <= 1f) {
                                onTapEvent()
                            }
                        }
                    )
                }
        // The full request is the model and the preview painter is the placeholder. finalModifier
        // carries every gesture handler and the zoom transform.
        AsyncImage(
            model = requestData,
            contentDescription = null,
            modifier = finalModifier,
            placeholder = asyncImagePainter,
            onSuccess = rememberOnSuccess,
            onError = rememberOnError,
            contentScale = contentScale
        )

        // The overlay stays up while loading unless showLoading is false, and always stays after
        // an error, even while the preview is already painted.
        if (isLoadError.value || (!isLoadSuccess.value && showLoading)) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Loading
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Top, // 内容从顶部开始排列
                    horizontalAlignment = Alignment.Start // 默认对齐
                ) {
                    LoadingWithError(
                        modifier =
                            Modifier
                                .align(Alignment.CenterHorizontally)
                                .size(32.dp)
                                .padding(5.dp),
                        status = if (isLoadError.value) LoadingStatus.Error else LoadingStatus.Loading
                    )
                    if (isLoadError.value) {
                        KimiText(
                            text = stringResource(Res.string.image_loading_failed),
                            modifier =
                                Modifier
                                    .padding(top = 8.dp)
                                    .heightIn(min = 18.dp),
                            style =
                                TextStyle(
                                    color = KimiComposeTheme.colors.iconNeutralPrimary,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight(400),
                                    textAlign = TextAlign.Center,
                                    lineHeight = 18.sp
                                ),
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}

// 计算最大可放大倍数，最适合屏幕停止放大，此时如果再继续放大，则只能等比例放大
private fun getMaxTapScale(
    canvasSize: Size,
    imgSize: Size
): Float {
    // Returns 0 when either size is unknown or has zero height. PhotoView raises that to 1 before
    // multiplying, and onResize then keeps the scale at 1.
    if (canvasSize == Size.Unspecified ||
        imgSize == Size.Unspecified ||
        canvasSize.height == 0f ||
        imgSize.height == 0f
    ) {
        return 0f
    }
    // Example: a 1080×1920 canvas (ratio 0.5625) and a 500×2000 image (ratio 0.25) take the narrow
    // branch. The fit width is 1920·500/2000 = 480, so the result is 1080/480 = 2.25. A 2000×1000
    // image takes the other branch: fit height 1080·1000/2000 = 540, giving 1920/540 ≈ 3.56.
    val canvasRatio = canvasSize.width / canvasSize.height
    val imgRatio = imgSize.width / imgSize.height
    var maxScale =
        if (imgRatio < canvasRatio) {
            // 窄长图，图片高充满canvas，此时图片的最适合宽度等比例放到最大，那么就是最大放到屏幕宽度
            val imgFitWidth = getImgFitWidth(canvasSize, imgSize)
            if (imgFitWidth > 0f) {
                canvasSize.width / imgFitWidth
            } else {
                0f
            }
        } else {
            // 矮胖图，图片宽充满canvas, 最大就是放到屏幕高度
            val imgFitHeight = getImgFitHeight(canvasSize, imgSize)
            if (imgFitHeight > 0f) {
                canvasSize.height / imgFitHeight
            } else {
                0f
            }
        }
    return maxScale
}

// 计算图片在ContentScale为Fit的情况下渲染出来的图片高度
private fun getImgFitHeight(
    canvasSize: Size,
    imgSize: Size
): Float {
    if (canvasSize == Size.Unspecified || imgSize == Size.Unspecified) {
        return 0f
    }
    if (imgSize.width == 0f) return 0f
    // Height when the image width fills the canvas. A 1080-wide canvas and a 2000×1000 image give
    // 1080·1000/2000 = 540. Zero width returns 0 instead of dividing.
    return canvasSize.width * imgSize.height / imgSize.width
}

// 计算图片在ContentScale为Fit的情况下渲染出来的图片宽度
private fun getImgFitWidth(
    canvasSize: Size,
    imgSize: Size
): Float {
    if (canvasSize == Size.Unspecified || imgSize == Size.Unspecified) {
        return 0f
    }
    if (imgSize.height == 0f) return 0f
    // Width when the image height fills the canvas. A 1920-tall canvas and a 500×2000 image give
    // 1920·500/2000 = 480. Zero height returns 0.
    return canvasSize.height * imgSize.width / imgSize.height
}

// Transform detector whose onGesture result decides whether moved changes stay unconsumed
suspend fun PointerInputScope.detectCustomTransformGestures(
    panZoomLock: Boolean = false,
    pass: PointerEventPass = PointerEventPass.Main,
    onGestureStart: (PointerInputChange) -> Unit = {},
    onGestureEnd: (Offset, Offset, Float, Float, PointerInputChange) -> Unit,
    getScale: () -> Float = { 1f },
    onInterceptTouchEvent: (event: PointerEvent) -> Boolean = { false },
    onGesture:
        (
            centroid: Offset,
            pan: Offset,
            zoom: Float,
            rotation: Float,
            change: PointerInputChange,
            changes: List<PointerInputChange>
        ) -> Boolean
) {
    // Each gesture runs from the first down until no pointer is pressed. The down is accepted even
    // if already consumed, and onGestureStart sees it before any movement.
    awaitEachGesture {
        var rotation = 0f
        var zoom = 1f
        var pan = Offset.Zero
        var pastTouchSlop = false
        val touchSlop = viewConfiguration.touchSlop
        var lockedToPanZoom = false
        val downEvent = awaitFirstDown(requireUnconsumed = false, pass = pass)
        onGestureStart(downEvent)
        var eventId = downEvent.id
        do {
            val event = awaitPointerEvent(pass = pass)
            // If another handler consumed any change, the rest of this gesture is abandoned
            // without calling onGestureEnd.
            val consumeChanges = event.changes.any { it.isConsumed }
            if (consumeChanges) return@awaitEachGesture
            //  根据pointEvent向上，向下找到对应的change
            val change = event.changes.firstOrNull { p -> p.id == eventId }
                ?: event.changes.first()
            // When the tracked finger lifts, the first remaining change is taken instead, and its
            // id is stored so later events follow that pointer.
            eventId = change.id
            val originalZoom = event.calculateZoom()
            val originalRotation = event.calculateRotation()
            val originalPan = event.calculatePan()
            // Until the slop is crossed, zoom, rotation and pan accumulate across events. A second
            // pointer, or onInterceptTouchEvent returning true, crosses it immediately.
            if (!pastTouchSlop) {
                zoom *= originalZoom
                rotation += originalRotation
                pan += originalPan
                val centroidSize = event.calculateCentroidSize(useCurrent = false)
                val zoomMotion = abs(1 - zoom) * centroidSize
                // Rotation in degrees becomes arc length at the centroid radius. Example: 10° with
                // a centroid size of 100 px gives 10·π·100/180 ≈ 17.5 px, which is compared
                // directly with the touch slop.
                val rotationMotion = abs(rotation * kotlin.math.PI.toFloat() * centroidSize / 180f)
                val panMotion = pan.getDistance()
                if (event.changes.size > 1 || onInterceptTouchEvent(event) || zoomMotion > touchSlop || rotationMotion > touchSlop || panMotion > touchSlop) {
                    pastTouchSlop = true
                    // The pan/zoom lock is decided once, when the slop is crossed, and holds only
                    // if rotation was still under the slop then. It zeroes rotation for the rest
                    // of the gesture.
                    lockedToPanZoom = panZoomLock && rotationMotion < touchSlop
                }
            }

            if (pastTouchSlop) {
                val effectiveRotation = if (lockedToPanZoom) 0f else originalRotation
                var eventHandled = true
                // onGesture is called for rotation, for zoom, or for a pan while getScale reports
                // above 1. At scale 1, a one-finger drag never reaches onGesture, eventHandled
                // stays true and nothing is consumed, so a parent such as a pager receives it.
                if (effectiveRotation != 0f || originalZoom != 1f || (getScale() > 1f && originalPan != Offset.Zero)) {
                    val currentCentroid = event.calculateCentroid(useCurrent = false)
                    eventHandled =
                        onGesture(
                            currentCentroid,
                            originalPan,
                            originalZoom,
                            effectiveRotation,
                            change,
                            event.changes
                        )
                }
                // onGestureEnd runs on an event of type Release once the slop has been crossed,
                // using that event's own deltas. A gesture that never crossed the slop produces no
                // end call.
                if (event.type == PointerEventType.Release) {
                    val currentCentroid = event.calculateCentroid(useCurrent = false)
                    onGestureEnd(currentCentroid, originalPan, originalZoom, effectiveRotation, change)
                }
                // Only changes whose position moved are consumed, and only when onGesture returned
                // false.
                if (!eventHandled) {
                    event.changes.forEach { pointerInputChange: PointerInputChange ->
                        if (pointerInputChange.positionChanged()) {
                            pointerInputChange.consume()
                        }
                    }
                }
            }
        } while (event.changes.any { it.pressed })
    }
}

/**
 * Exact comparison, so any factor other than 1, however small, counts as zooming.
 */
internal fun isZoom(zoom: Float) = zoom != 1f

private fun calOffset(
    canvasSize: Size,
    imgSize: Size,
    scale: Float,
    offsetChanged: Offset,
    invalidateCh: (isInvalid: Boolean) -> Unit = {}
): Offset {
    // Without a measured canvas, no offset is allowed.
    if (canvasSize == Size.Unspecified) {
        return Offset.Zero
    }
    // px and py are how far a canvas-sized box extends past each side when scaled about its
    // centre. At scale 2 on a 1000-wide canvas, px = 1000·1/2 = 500.
    val px = canvasSize.width * (scale - 1f) / 2f
    val py = canvasSize.height * (scale - 1f) / 2f
    var newOffset = offsetChanged

    //  y处理，超过边界后，限制边界
    val imgHeight = getImgFitHeight(canvasSize, imgSize) * scale
    // The width-filled height from getImgFitHeight, times scale, decides the vertical range. If it
    // exceeds the canvas, y may move half the excess either way; otherwise y is pinned to 0.
    if (imgHeight >= canvasSize.height) {
        val halfY = (imgHeight - canvasSize.height) / 2
        newOffset =
            when {
                newOffset.y > halfY -> newOffset.copy(y = halfY)
                newOffset.y < -halfY -> newOffset.copy(y = -halfY)
                else -> newOffset
            }
    } else {
        newOffset = newOffset.copy(y = 0f)
    }
    // x处理，超过边界后，限制边界
    val imgWidth = getImgFitWidth(canvasSize, imgSize) * scale
    // The same rule horizontally, using the height-filled width from getImgFitWidth.
    if (imgWidth >= canvasSize.width) {
        val halfX = (imgWidth - canvasSize.width) / 2
        newOffset =
            when {
                newOffset.x > halfX -> newOffset.copy(x = halfX)
                newOffset.x < -halfX -> newOffset.copy(x = -halfX)
                else -> newOffset
            }
    } else {
        newOffset = newOffset.copy(x = 0f)
    }
    // 判断是否满足x轴向左右滑动, x轴居中放大，边界已经大于是否可滑动的范围，x方向不可滑动
    var xDiff = (abs(newOffset.x) - px)
    val yDiff = (abs(newOffset.y) - py)
    Log.e(TAG_PHOTOVIEW) { " calOffset:px=$px, py=$py, np=$newOffset, xDiff=$xDiff, yDiff=$yDiff, isInvalid=${xDiff > 0 && xDiff > yDiff}, imgScaleHeight=$imgHeight, canvasHeight=${canvasSize.height}" }
    // The offset is further capped at the canvas-box overhang, keeping its sign. Example:
    // 1000×2000 canvas, 1000×1000 image, scale 2, request (800, 300). y becomes 0 because the
    // scaled height of 2000 equals the canvas height. x passes halfX = 1500, but xDiff = 800 − 500
    // = 300, so x becomes 500.
    if (xDiff > 0f && px >= 0f) {
        newOffset = newOffset.copy(x = (abs(newOffset.x) * px) / newOffset.x)
    }
    if (yDiff > 0f && py >= 0f) {
        newOffset = newOffset.copy(y = (abs(newOffset.y) * py) / newOffset.y)
    }
    // At scale 1 or below, the flag is always true. Above 1, it is true when the horizontal
    // request overshot its overhang by more than the vertical one did. In the example above, xDiff
    // = 300 and yDiff = 0 − 1000 = −1000, so it is true and a non-zoom drag is left unconsumed.
    if (scale <= 1f) {
        invalidateCh(true)
    } else {
        invalidateCh(xDiff > 0 && xDiff > yDiff)
    }
    return newOffset
}

// 根据中心点和缩放比例计算偏移量
private fun onResize(
    canvasSize: KimiMutableState<Size>,
    offset: KimiMutableState<Offset>,
    imgSize: KimiMutableState<Size>,
    scale: KimiMutableState<Float>,
    zoneCenterOffset: KimiMutableState<Offset>,
    point: Offset
) {
    // From scale 1 or below, this jumps to the fit-to-screen scale, or stays at 1 if that is
    // unknown. From any zoomed state, it returns to 1 with a zero offset.
    val canvasCenter = Offset(canvasSize.value.width / 2, canvasSize.value.height / 2)
    // Scaling this by toMaxScale − 1 gives the translation that keeps the tapped content under the
    // finger after zooming about the canvas centre, before calOffset clamps it.
    val center = offset.value + canvasCenter - point
    val toMaxScale = getMaxTapScale(canvasSize.value, imgSize.value)
    scale.value =
        if (scale.value <= 1.0f) {
            if (toMaxScale > 0) toMaxScale else 1f
        } else {
            1f
        }
    if (scale.value > 1.0f) {
        zoneCenterOffset.value = center
    }
    offset.value =
        if (scale.value <= 1f) {
            Offset.Zero
        } else {
            // Example from initResize: 1080×1920 canvas, 500×2000 image, point (540, 0). center =
            // (0, 960), scale becomes 2.25, and the requested offset is (0, 1200). y stays 1200,
            // since halfY = 3900 and yDiff = 1200 − 1200 = 0, while x is pinned to 0 because the
            // scaled width exactly fills the canvas.
            calOffset(canvasSize.value, imgSize.value, scale.value, center * (toMaxScale - 1))
        }
}

internal fun initResize(
    imgSize: KimiMutableState<Size>,
    scale: KimiMutableState<Float>,
    canvasSize: KimiMutableState<Size>,
    offset: KimiMutableState<Offset>,
    zoneCenterOffset: KimiMutableState<Offset>,
    initScale: KimiMutableState<Float>,
    hasPendingResize: KimiMutableState<Boolean>,
    image: Image
) {
    // Called from both request listeners, and always resets scale to 1 first. On a portrait
    // canvas, an image whose width is under 0.35 of its height is zoomed at once from the
    // top-centre anchor, and that scale becomes initScale. Example: 500×2000 gives 0.25 and
    // qualifies; 800×2000 gives 0.4 and stays at 1.
    try {
        imgSize.value = Size(image.width.toFloat(), image.height.toFloat())
        scale.value = 1f
        if (canvasSize.value != Size.Unspecified &&
            canvasSize.value.width < canvasSize.value.height &&
            imgSize.value.height > 0 &&
            imgSize.value.width > 0 &&
            imgSize.value.width / imgSize.value.height < 0.35f
        ) {
            onResize(canvasSize, offset, imgSize, scale, zoneCenterOffset, Offset(canvasSize.value.width / 2, 0f))
            initScale.value = scale.value
            return
        }
        // While the canvas is still unmeasured, only the flag is set, and PhotoView's size
        // callback performs the zoom later.
        if (canvasSize.value == Size.Unspecified &&
            imgSize.value.height > 0 &&
            imgSize.value.width > 0 &&
            imgSize.value.width / imgSize.value.height < 0.35f
        ) {
            hasPendingResize.value = true
        }
    } catch (e: Throwable) {
        // Anything thrown inside this try is printed and swallowed, so it does not propagate out
        // of the load listener.
        e.printStackTrace()
    }
}
