/*
 * Lays out one child and sets the box height to the child's height plus the current scroll offset.
 * A negative offset shrinks the box and slides the content up, and the height never goes below
 * zero. The box always takes the full maximum width.
 */
package com.garnolio.kimichat.community.ui.notification.sunroof

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.ui.components.ScrolledOffset
import kotlin.math.abs
import kotlin.math.roundToInt

@Composable
internal fun ResizeBox(
    modifier: Modifier,
    scrolledOffset: ScrolledOffset,
    content: @Composable () -> Unit
) {
    // The policy is rebuilt only when a different ScrolledOffset instance is passed in. Each
    // measure pass reads offset() again.
    val measurePolicy = remember(scrolledOffset) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                // The content is always wrapped in a Box tagged with Id, so first() finds it.
                // Setting minWidth to 0 lets the child measure narrower than the box.
                val contentPlaceable =
                    measurables.first { it.layoutId == Id }.measure(constraints.copy(minWidth = 0))
                // roundToInt throws on NaN, so NaN is treated as no offset. For example, -30.6
                // becomes -31.
                val heightOffset = scrolledOffset.offset().let {
                    if (it.isNaN()) {
                        0
                    } else {
                        it.roundToInt()
                    }
                }
                // With unbounded height the box reports content plus offset rather than Infinity.
                val height = if (constraints.maxHeight == Constraints.Infinity) {
                    (contentPlaceable.height + heightOffset).coerceAtLeast(0)
                } else {
                    (contentPlaceable.height + heightOffset).coerceAtLeast(0)
                }
                return layout(width = constraints.maxWidth, height = height) {
                    Log.i("ResizeBox") {
                        "layoutHeight: $height, contentHeight: ${contentPlaceable.height}, heightOffset: $heightOffset"
                    }
                    // With content height 100, an offset of -150 gives height 0 and places the
                    // content at -100, fully hidden. An offset of -40 gives height 60 at y -40. An
                    // offset of 20 gives height 120, with the content pinned at the top.
                    if (heightOffset < 0 && abs(heightOffset) > contentPlaceable.height) {
                        contentPlaceable.placeRelative(0, -contentPlaceable.height)
                    } else if (heightOffset > 0) {
                        contentPlaceable.placeRelative(0, 0)
                    } else {
                        contentPlaceable.placeRelative(0, heightOffset)
                    }
                }
            }
        }
    }

    Layout(
        content = {
            Box(modifier = Modifier.layoutId(Id)) {
                content()
            }
        },
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}

/**
 * Tags the wrapper Box so the measure policy can pick it out from the measurables.
 */
private const val Id = "content"
