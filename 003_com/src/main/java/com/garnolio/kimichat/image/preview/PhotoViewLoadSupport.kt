package com.garnolio.kimichat.image.preview

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import coil3.Image
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.image.getMaxTapScale

/**
 * Sets the viewer up for a freshly loaded [image]: records its size and resets the scale to 1. A
 * very narrow image (width/height below 0.35) on a portrait canvas opens zoomed to fill the width,
 * anchored at the top centre, and that zoom becomes [initScale]. While the canvas is not measured
 * yet, [hasPendingResize] asks the viewer to do the same once it knows its size.
 */
internal fun initResize(
    imgSize: KimiMutableState<Size>,
    scale: KimiMutableState<Float>,
    canvasSize: KimiMutableState<Size>,
    offset: KimiMutableState<Offset>,
    zoneCenterOffset: KimiMutableState<Offset>,
    initScale: KimiMutableState<Float>,
    hasPendingResize: KimiMutableState<Boolean>,
    image: Image,
) {
    try {
        imgSize.value = Size(image.width.toFloat(), image.height.toFloat())
        scale.value = 1f
        val isLongImage = imgSize.value.height > 0f &&
            imgSize.value.width > 0f &&
            imgSize.value.width / imgSize.value.height < 0.35f
        if (canvasSize.value != Size.Unspecified &&
            canvasSize.value.width < canvasSize.value.height &&
            isLongImage
        ) {
            zoomToTapScale(canvasSize, offset, imgSize, scale, zoneCenterOffset, Offset(canvasSize.value.width / 2, 0f))
            initScale.value = scale.value
            return
        }
        if (canvasSize.value == Size.Unspecified && isLongImage) {
            hasPendingResize.value = true
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

// Toggles between scale 1 and the fill scale, keeping [point] as the anchor (as a double tap does).
private fun zoomToTapScale(
    canvasSize: KimiMutableState<Size>,
    offset: KimiMutableState<Offset>,
    imgSize: KimiMutableState<Size>,
    scale: KimiMutableState<Float>,
    zoneCenterOffset: KimiMutableState<Offset>,
    point: Offset,
) {
    val canvasCenter = Offset(canvasSize.value.width / 2, canvasSize.value.height / 2)
    val center = offset.value + canvasCenter - point
    val toMaxScale = getMaxTapScale(canvasSize.value, imgSize.value)
    scale.value = if (scale.value <= 1f && toMaxScale > 0f) toMaxScale else 1f
    if (scale.value > 1f) {
        zoneCenterOffset.value = center
    }
    offset.value = if (scale.value <= 1f) {
        Offset.Zero
    } else {
        calOffset(canvasSize.value, imgSize.value, scale.value, center * (toMaxScale - 1))
    }
}

/**
 * The stack frames of this throwable that belong to the app's own code (one "at ..." line each),
 * so a load failure log shows where in the app it came from; the whole trace when no frame is the
 * app's.
 */
internal fun Throwable.getApplicationStackTrace(): String {
    val own = stackTrace.filter {
        it.className.startsWith("com.garnolio.kimichat") || it.className.startsWith("unnamed.")
    }
    if (own.isEmpty()) return stackTraceToString()
    return own.joinToString(separator = "\n") { "\tat $it" }
}
