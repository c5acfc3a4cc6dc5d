package com.garnolio.kimichat.ui.components.scrollbar

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import kotlin.math.roundToInt

/**
 * Position of a scrollbar thumb, both values as fractions of the track:
 * [thumbSizePercent] is how much of the track the thumb covers (1 = all content visible),
 * [thumbMovedPercent] is how far the thumb has travelled along the free part of the track.
 */
@Stable
class ScrollbarState internal constructor(
    private val size: () -> Float,
    private val moved: () -> Float,
) {
    /**
     * Clamped so an estimate where the content is smaller than the viewport gives 1, which hides
     * the decorative bar.
     */
    val thumbSizePercent: Float get() = size().coerceIn(0f, 1f)
    val thumbMovedPercent: Float get() = moved().coerceIn(0f, 1f)

    /** Thumb placement on a track of [trackPx] pixels. */
    internal fun track(trackPx: Float): ScrollbarTrack {
        // Example: a 400 px track, size 0.25 and moved 0.5 give height 100 and topY (400 − 100) ×
        // 0.5 = 150.
        val height = trackPx * thumbSizePercent
        return ScrollbarTrack(topY = (trackPx - height) * thumbMovedPercent, height = height)
    }
}

/**
 * topY is read from the upper 32 bits and height from the lower 32 bits, each as raw float bits.
 */
internal val ScrollbarTrack.topY: Float get() = Float.fromBits((packedValue shr 32).toInt())
internal val ScrollbarTrack.height: Float get() = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())

/**
 * Scrollbar state of a lazy list whose item sizes are estimated from the visible items.
 * [itemsAvailable] is the number of items the list holds; a value below 1 uses the list's own count.
 */
@Composable
fun LazyListState.scrollbarState(itemsAvailable: Int): ScrollbarState {
    val sizes = remember(this, itemsAvailable) {
        derivedStateOf {
            val info = layoutInfo
            val visible = info.visibleItemsInfo
            val count = if (itemsAvailable > 0) itemsAvailable else info.totalItemsCount
            val mainAxisSize = if (info.orientation == Orientation.Vertical) {
                info.viewportSize.height
            } else {
                info.viewportSize.width
            }
            val viewport = mainAxisSize - info.beforeContentPadding - info.afterContentPadding
            // When nothing is laid out or there is no room, the thumb is full size at the start.
            if (visible.isEmpty() || count <= 0 || viewport <= 0) {
                1f to 0f
            } else {
                // Items off screen are taken to be as large as the visible ones on average.
                val averageSize = visible.sumOf { it.size }.toFloat() / visible.size
                // Example: 10 visible items totalling 1000 px give an average of 100; with 50
                // items and 8 px spacing the content is 5000 + 392 = 5392.
                val contentSize = averageSize * count + info.mainAxisItemSpacing * (count - 1).coerceAtLeast(0)
                // Example: first visible index 12 with a 30 px offset gives 12 × 108 + 30 = 1326.
                val scrolled = firstVisibleItemIndex * (averageSize + info.mainAxisItemSpacing) +
                        firstVisibleItemScrollOffset
                val scrollRange = contentSize - viewport
                val size = if (contentSize > 0f) viewport / contentSize else 1f
                // The estimate can put scrolled past scrollRange; ScrollbarState clamps the
                // fraction to 1.
                val moved = if (scrollRange > 0f) scrolled / scrollRange else 0f
                size to moved
            }
        }
    }
    // The lambdas read sizes.value on each call, so one ScrollbarState follows the list without
    // being rebuilt.
    return remember(sizes) { ScrollbarState({ sizes.value.first }, { sizes.value.second }) }
}

/**
 * Scrollbar state of a plain scroll container; [itemsAvailable] is kept for symmetry with the lazy
 * list form, the pixel extent of the content is known here.
 */
@Composable
fun ScrollState.scrollbarState(itemsAvailable: Int): ScrollbarState {
    // maxValue is Int.MAX_VALUE before the first layout, so both lambdas return the full-size,
    // unmoved values then. Example: viewport 800 and maxValue 1600 give size 1/3; value 400 gives
    // moved 0.25.
    return remember(this, itemsAvailable) {
        ScrollbarState(
            size = {
                val viewport = viewportSize
                val content = viewport + maxValue
                if (content > 0 && maxValue != Int.MAX_VALUE) viewport.toFloat() / content else 1f
            },
            moved = {
                if (maxValue > 0 && maxValue != Int.MAX_VALUE) value.toFloat() / maxValue else 0f
            },
        )
    }
}

/**
 * A track filling [modifier]'s bounds with a [thumb] placed according to [state]. The thumb box
 * takes the thumb's length along [orientation]; across it the thumb content decides its own size.
 */
@Composable
fun Scrollbar(
    orientation: Orientation,
    state: ScrollbarState,
    modifier: Modifier = Modifier,
    thumb: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    BoxWithConstraints(modifier) {
        val trackPx = if (orientation == Orientation.Vertical) constraints.maxHeight else constraints.maxWidth
        // An unbounded or empty track along the orientation draws no thumb.
        if (trackPx == Int.MAX_VALUE || trackPx <= 0) return@BoxWithConstraints
        val track = state.track(trackPx.toFloat())
        // height and width take dp, so the pixel length is converted here.
        val thumbLength: Dp = with(density) { track.height.toDp() }
        val thumbModifier = if (orientation == Orientation.Vertical) {
            Modifier
                .offset { IntOffset(0, track.topY.roundToInt()) }
                .height(thumbLength)
        } else {
            // topY is the start offset along x in the horizontal form.
            Modifier
                .offset { IntOffset(track.topY.roundToInt(), 0) }
                .width(thumbLength)
        }
        Box(thumbModifier) {
            thumb()
        }
    }
}

/**
 * A scrollbar that only shows the position of a lazy list (no dragging).
 */
@Composable
fun LazyListState.DecorativeScrollbar(
    scrollbarState: ScrollbarState,
    orientation: Orientation,
    modifier: Modifier = Modifier,
) {
    DecorativeScrollbarTrack(scrollbarState, orientation, modifier)
}

/**
 * A scrollbar that only shows the position of a scroll container (no dragging).
 */
@Composable
fun DecorativeScrollbar(
    state: ScrollState,
    scrollbarState: ScrollbarState,
    orientation: Orientation,
    modifier: Modifier = Modifier,
) {
    DecorativeScrollbarTrack(scrollbarState, orientation, modifier)
}

@Composable
private fun DecorativeScrollbarTrack(
    scrollbarState: ScrollbarState,
    orientation: Orientation,
    modifier: Modifier,
) {
    // Nothing to show when the whole content fits.
    if (scrollbarState.thumbSizePercent >= 1f) return
    val color = KimiComposeTheme.colors.fillsF4
    // A corner radius of half the thickness gives fully round ends.
    val thickness = 4.dp
    Scrollbar(
        orientation = orientation,
        state = scrollbarState,
        modifier = if (orientation == Orientation.Vertical) {
            modifier.fillMaxHeight().width(thickness)
        } else {
            modifier.fillMaxWidth().height(thickness)
        },
    ) {
        val thumb = if (orientation == Orientation.Vertical) {
            Modifier.width(thickness).fillMaxHeight()
        } else {
            Modifier.height(thickness).fillMaxWidth()
        }
        Box(thumb.background(color, RoundedCornerShape(thickness / 2)))
    }
}
