package com.garnolio.kimichat.chat.ui.blur

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.takeOrElse

/**
 * Shared state for coordinating multiple [BlurArea] instances
 */
@Stable
class BlurState {
    private val _areas = mutableStateListOf<BlurArea>()

    /**
     * Returns a snapshot copy, so callers can iterate while areas register or unregister.
     */
    val areas: List<BlurArea> get() = _areas.toList()

    fun registerArea(area: BlurArea) {
        _areas.add(area)
    }

    fun unregisterArea(area: BlurArea) {
        _areas.remove(area)
    }
}

/**
 * Create and remember a [BlurState] instance
 */
@Composable
fun rememberBlurState(): BlurState = remember { BlurState() }

/**
 * Get the bounds of this [BlurArea] in a coordinate space defined by the given [offset]
 */
fun BlurArea.boundsInLocal(offset: Offset): Rect? {
    // An area that is not valid has no usable position or size, so it yields no bounds.
    if (!isValid) return null
    if (offset.isUnspecified) return null
    // Shifts the area's screen rect by the origin, e.g. area at (100, 300) with offset (0, 200)
    // gives a rect at (100, 100).
    return size.toRect().translate(this.positionOnScreen - offset)
}

// Resolve missing properties from base style
fun resolveStyle(base: BlurStyle, style: BlurStyle): BlurStyle {
    // Each property falls back from style to base to a fixed default, so an unspecified value in
    // both still resolves. maxTintAlpha is not carried over and takes its constructor default.
    return BlurStyle(
        tint = style.tint.takeOrElse { base.tint }.takeOrElse { Color.Transparent },
        blurRadius = style.blurRadius.takeOrElse { base.blurRadius }.takeOrElse { 0.dp },
        noiseFactor = style.noiseFactor.takeOrElse { base.noiseFactor }.takeOrElse { 0f },
    )
}

// Utility for setting default values: falls back when outside 0..1
private inline fun Float.takeOrElse(block: () -> Float): Float =
    if (this in 0f..1f) this else block()
