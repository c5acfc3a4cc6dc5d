/*
 * Compose helpers that convert between pixels, dp and sp through a Density, animate alignments by
 * animating their bias floats, classify keyboard events for chat input, and measure text widths.
 * The composable conversions read the Density from LocalDensity, and the plain ones take it as an
 * argument. The alignment animators only accept BiasAlignment values, because they animate the
 * bias numbers and rebuild an alignment from them.
 */
package com.garnolio.kimichat.ui

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.common.isDesktop
import kotlin.math.max
import kotlin.math.roundToInt

@Stable
@Composable
fun Int.toDp(): Dp {
    val density = LocalDensity.current
    // Inside with(density), this call resolves to Density's own pixel-to-dp conversion on the
    // receiver Int, so 30 px at density 3 gives 10.dp.
    return with(density) { this@toDp.toDp() }
}

@Stable
@Composable
fun Int.toSp(): TextUnit {
    val density = LocalDensity.current
    return with(density) { this@toSp.toSp() }
}


@Stable
@Composable
fun Float.toDp(): Dp {
    val density = LocalDensity.current
    return with(density) { this@toDp.toDp() }
}

@Stable
@Composable
fun Float.toSp(): TextUnit {
    val density = LocalDensity.current
    return with(density) { this@toSp.toSp() }
}

@Stable
fun Dp.toPx(density: Density) = value * density.density

@Stable
fun Dp.roundToPx(density: Density): Int {
    val dpPx = toPx(density)
    // Both infinities map to Int.MAX_VALUE. Finite values are rounded, so 2.5.dp at density 1.5 is
    // 3.75 px and gives 4.
    return if (dpPx.isInfinite()) Int.MAX_VALUE else dpPx.roundToInt()
}

@Stable
fun Int.toDp(density: Density) = Dp(this / density.density)

@Stable
fun Float.toDp(density: Density) = Dp(this / density.density)

/**
 * Dividing by fontScale cancels the user's font scaling, so the text renders at the dp size. For
 * example, 14.dp with fontScale 2 gives 7.sp.
 */
@Stable
fun Dp.toSp(density: Density) = (value / density.fontScale).sp

/**
 * Pixels go to dp first and then to sp. For example, 42 px at density 3 and fontScale 1.5 gives
 * 14.dp and then about 9.33.sp.
 */
@Stable
fun Int.toSp(density: Density): TextUnit = this.toDp(density).toSp(density)

@Stable
fun Float.toSp(density: Density): TextUnit = this.toDp(density).toSp(density)

@Stable
fun TextUnit.toPx(density: Density) = density.toPx(this)

/**
 * Crop scales the content uniformly until it covers the bounds, clipping whatever overflows.
 */
@Stable
val FillWithAspectRadio: ContentScale = ContentScale.Crop

@Stable
fun ContentScale.Companion.fillWithAspectRadio(): ContentScale = FillWithAspectRadio

@Composable
fun animateHorizontalAlignmentAsState(
    horizontal: Alignment.Horizontal,
    spec: AnimationSpec<Float> = spring()
): State<Alignment.Horizontal> {
    // The cast means only BiasAlignment.Horizontal works; any other implementation throws
    // ClassCastException. The bias runs from -1 at the start to 1 at the end.
    return animateFloatAsState((horizontal as BiasAlignment.Horizontal).bias, spec).let {
        // Without remember keys, one derived state is kept, and it reads the latest animated bias
        // whenever it is accessed.
        remember { derivedStateOf { BiasAlignment.Horizontal(it.value) } }
    }
}

@Composable
fun animateVerticalAlignmentAsState(
    vertical: Alignment.Vertical,
    spec: AnimationSpec<Float> = spring()
): State<Alignment.Vertical> {
    return animateFloatAsState((vertical as BiasAlignment.Vertical).bias, spec).let {
        remember { derivedStateOf { BiasAlignment.Vertical(it.value) } }
    }
}

@Composable
fun animateAlignmentAsState(
    alignment: Alignment,
    spec: AnimationSpec<Float> = spring(),
): State<Alignment> {
    return with(alignment as BiasAlignment) {
        // The two axes are animated independently with the same spec, so a diagonal move can
        // follow a curved path with springs.
        val horizontalBias = animateFloatAsState(horizontalBias, spec)
        val verticalBias = animateFloatAsState(verticalBias, spec)

        remember {
            derivedStateOf {
                BiasAlignment(
                    horizontalBias = horizontalBias.value,
                    verticalBias = verticalBias.value
                )
            }
        }
    }
}

// On desktop, Enter together with a modifier key inserts a new line instead of submitting.
fun KeyEvent.isDesktopNewLine(): Boolean {
    // This is true only for a key-down of Enter while at least one of Alt, Ctrl, Meta or Shift is
    // held.
    return isDesktop() && (
            this.isAltPressed
                    || this.isCtrlPressed
                    || this.isMetaPressed
                    || this.isShiftPressed
            ) && key == Key.Enter && type == KeyEventType.KeyDown
}

fun KeyEvent.isDesktopEnter(): Boolean {
    // This matches a plain Enter press, which is exactly the case the new-line check rejects.
    return isDesktop() && !isDesktopNewLine() && key == Key.Enter && type == KeyEventType.KeyDown
}

fun KeyEvent.isDesktopSpace(): Boolean {
    return isDesktop() && type == KeyEventType.KeyDown && key == Key.Spacebar
}

fun KeyEvent.isBackSpaceWithUp(): Boolean {
    // This matches on key release, not press, and unlike the desktop checks it applies on every
    // platform.
    return type == KeyEventType.KeyUp && key == Key.Backspace
}

fun KeyEvent.isEsc(): Boolean {
    return key == Key.Escape && type == KeyEventType.KeyDown
}


@Composable
fun measuredMaxTextWidth(list: List<String>, style: TextStyle): Int {
    val measure = rememberTextMeasurer()
    return remember {
        // The fold starts at 0, so an empty list returns 0. Otherwise it returns the widest
        // string's measured width in pixels.
        list.fold(0) { acc, it ->
            max(acc, measure.measure(text = it, style = style).size.width)
        }
    }
}
