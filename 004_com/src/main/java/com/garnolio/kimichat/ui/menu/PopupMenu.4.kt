package com.garnolio.kimichat.ui.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupPositionProvider

// Each one remembers a PopupPositionProvider that places a rich tooltip
// beside its anchor, using the given offset and spacing.
@Composable
fun rememberRichTooltipPositionProvider(
    position: Offset = Offset.Zero,
    topAnchorPositionY: Boolean = false,
    spacingBetweenTooltipAndAnchor: Dp = 4.dp
): PopupPositionProvider {
    val density = LocalDensity.current
    val tooltipAnchorSpacing = with(density) { spacingBetweenTooltipAndAnchor.roundToPx() }
    // Keyed only on position; a change to topAnchorPositionY or to the spacing (density or Dp)
    // keeps the old provider until position changes.
    return remember(position) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                var x = anchorBounds.left + position.x.toInt() - popupContentSize.width / 2
                // The overflow test uses the tooltip's centre, so the right half may still run
                // past the window edge by up to width/2.
                if (x + popupContentSize.width / 2 > windowSize.width) {
                    x = anchorBounds.right - popupContentSize.width / 2
                    if (x < 0) {
                        // Falls back to centring on the anchor; with a tooltip wider than the
                        // anchor this can still be negative, e.g. anchor width 40, tooltip 100
                        // gives left - 30.
                        x = anchorBounds.left + (anchorBounds.width - popupContentSize.width) / 2
                    }
                }
                if (topAnchorPositionY) {
                    // position.y is ignored here: the tooltip sits directly above the anchor,
                    // flipping below it when that would go above the window top.
                    var y = anchorBounds.top - popupContentSize.height - tooltipAnchorSpacing
                    if (y < 0) {
                        y = anchorBounds.bottom + tooltipAnchorSpacing
                    }
                    return IntOffset(x, y)
                }
                // Example: anchor top 200, position.y 10, height 80, spacing 4 gives y = 126.
                var y =
                    anchorBounds.top + position.y.toInt() - popupContentSize.height - tooltipAnchorSpacing
                if (y < 0) {
                    y = anchorBounds.bottom + tooltipAnchorSpacing
                }
                return IntOffset(x, y)
            }
        }
    }
}

@Composable
fun rememberRichTooltipPositionProvider2(
    position: Offset = Offset.Zero,
    topAnchorPositionY: Boolean = false,
    spacingBetweenTooltipAndAnchor: Dp = 4.dp
): PopupPositionProvider {
    val density = LocalDensity.current
    val tooltipAnchorSpacing = with(density) { spacingBetweenTooltipAndAnchor.roundToPx() }
    return remember(position) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // Adds half the anchor width, so position.x is measured from the anchor's centre
                // rather than its left edge.
                var x = anchorBounds.left + position.x.toInt() - popupContentSize.width / 2 + anchorBounds.width/2
                if (x + popupContentSize.width / 2 > windowSize.width) {
                    x = anchorBounds.right - popupContentSize.width / 2
                    if (x < 0) {
                        x = anchorBounds.left + (anchorBounds.width - popupContentSize.width) / 2
                    }
                }
                // Always above the anchor; topAnchorPositionY and position.y are not read in this
                // provider.
                var y =
                    anchorBounds.top - popupContentSize.height - tooltipAnchorSpacing
                if (y < 0) {
                    y = anchorBounds.bottom + tooltipAnchorSpacing
                }
                return IntOffset(x, y)
            }
        }
    }
}
