/*
 * Stacks a lazy vertical list above a decor slot inside a custom Layout, and lays a mask slot over
 * the list when the two together are taller than the available height. All list parameters are
 * passed unchanged to the inner LazyColumn. The measure policy measures the list and the decor
 * first and sizes itself from them. It then measures the mask only when needed and places the
 * children in a fixed order.
 */
package com.garnolio.kimichat.community.ui.widget

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * The decor always sits on the bottom edge of the resulting layout, and the mask receives the
 * clamped height.
 */
@Composable
fun LazyColumnWithDecor(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical =
        if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    mask: @Composable BoxScope.() -> Unit = {},
    decor: @Composable BoxScope.() -> Unit = {},
    content: LazyListScope.() -> Unit
) {
    // These ids tag each child through layoutId so the measure policy can find it with first; they
    // must stay distinct, and first throws if an id matches no child.
    val lazyListId = 1
    val maskId = 2
    val decorId = 3

    Layout(
        modifier = modifier,
        content = {
            LazyColumn(
                modifier = Modifier
                    .layoutId(lazyListId)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                state = state,
                contentPadding = contentPadding,
                reverseLayout = reverseLayout,
                verticalArrangement = verticalArrangement,
                horizontalAlignment = horizontalAlignment,
                flingBehavior = flingBehavior,
                userScrollEnabled = userScrollEnabled,
                content = content
            )
            Box(
                modifier = Modifier
                    .layoutId(maskId)
                    .fillMaxWidth()
                    .fillMaxHeight(),
                contentAlignment = Alignment.TopStart,
                content = mask
            )
            Box(
                modifier = Modifier
                    .layoutId(decorId)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                contentAlignment = Alignment.TopStart,
                content = decor
            )
        }, measurePolicy = remember {
            // Remembered with no keys, so the policy is built once; it reads only the three
            // constant ids, so reusing it across recompositions changes nothing.
            MeasurePolicy { measurables, constraints ->
                val lazyColumnPlaceable =
                    measurables.first { measure -> measure.layoutId == lazyListId }
                        .measure(constraints = constraints)
                // Decor gets the same full constraints as the list, so each may claim up to the
                // whole height on its own.
                val decorPlaceable =
                    measurables.first { measure -> measure.layoutId == decorId }
                        .measure(constraints = constraints)

                // The layout takes the wider of the two children, and both are placed at x 0.
                val intrinsicWidth = max(lazyColumnPlaceable.width, decorPlaceable.width)
                val intrinsicContentHeight = lazyColumnPlaceable.height + decorPlaceable.height
                // Clamped into the incoming height range, which also keeps it at or above
                // minHeight so the mask constraints stay valid; e.g. maxHeight 500, list 450 and
                // decor 100 give 550, clamped to 500.
                val intrinsicHeight = constraints.constrainHeight(intrinsicContentHeight)
                // The mask is only measured and shown when the list plus decor overflow the available height
                val maskPlaceable = if (intrinsicHeight < intrinsicContentHeight) {
                    // The mask's maximum is the layout's final height, and its fillMaxHeight
                    // stretches it to that height, so it covers the whole visible list area.
                    measurables.first { measure -> measure.layoutId == maskId }
                        .measure(
                            constraints = Constraints(
                                minWidth = constraints.minWidth,
                                maxWidth = constraints.maxWidth,
                                minHeight = constraints.minHeight,
                                maxHeight = intrinsicHeight
                            )
                        )
                } else null

                // Placement order sets drawing order: the list first, the mask over it, and the
                // decor on top.
                layout(
                    width = intrinsicWidth,
                    height = intrinsicHeight
                ) {
                    lazyColumnPlaceable.placeRelative(0, 0)
                    maskPlaceable?.placeRelative(0, 0)
                    // Bottom-aligned: without overflow this equals the list height, so the decor
                    // follows the list directly; in the 500 example it lands at 400 and covers the
                    // list's last 50 pixels.
                    decorPlaceable.placeRelative(0, intrinsicHeight - decorPlaceable.height)
                }
            }
        }
    )
}
