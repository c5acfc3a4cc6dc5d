@file:OptIn(ExperimentalMaterial3Api::class)

package com.garnolio.kimichat.ui.components.tooltip

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiTooltip
import com.garnolio.kimichat.ui.components.KimiTooltipBox
import com.garnolio.kimichat.ui.components.rememberRichTooltipPositionProvider2

/**
 * A selection panel anchored to a title: [title] is always shown, and while [tipState] is visible
 * [content] opens in a popup with a caret pointing at the title. The popup prefers the space below
 * the title and moves above it when there is not enough room (e.g. near the bottom of the window).
 * The caller owns [tipState] and decides when the panel opens or closes; a tap outside dismisses it.
 *
 * @param widthSize fixed width of the panel, so list rows can fill it
 * @param maxContentHeight upper bound of the panel height; at most 60% of the window height is used
 */
@Composable
fun ToolTipsPanel(
    tipState: TooltipState,
    modifier: Modifier = Modifier,
    widthSize: Dp = 300.dp,
    maxContentHeight: Dp = 480.dp,
    content: @Composable () -> Unit,
    title: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    // union takes the larger inset on each side, so the top includes the status bar height.
    val insets = WindowInsets.safeDrawing.union(WindowInsets.statusBars)
    val windowSize = getKimiWindowSize()
    // This is the window area handed to the tooltip for placement. For example, an 800dp window at
    // density 2 with a 48px bottom inset and a 60px top inset gives 1600 - 48 + 60 = 1612px.
    val windowIntSize = IntSize(
        width = density.run { windowSize.widthDp.roundToPx() },
        height = density.run { windowSize.heightDp.roundToPx() } - insets.getBottom(density) + insets.getTop(density)
    )
    // Scrollable panel content needs a bounded height; the smaller of the given bound and 60% of
    // the window keeps the panel and its caret inside the window.
    val maxHeight = minOf(maxContentHeight, windowSize.heightDp * 0.6f)
    // firstBottom = true tries below the title first. KimiTooltip gets the same flag so the caret
    // side matches; keep both in step. The 4dp is the gap between the title and the popup.
    val provider = rememberRichTooltipPositionProvider2(firstBottom = true, tooltipAnchorSpacing = 4.dp)
    // The caret is 16dp wide and 8dp tall. The panel width is fixed to widthSize so rows can fill
    // it.
    KimiTooltipBox(
        positionProvider = provider,
        tooltip = { impl ->
            impl.KimiTooltip(
                size = DpSize(16.dp, 8.dp),
                shape = RoundedCornerShape(16.dp),
                containerColor = KimiComposeTheme.colors.bgTertiary,
                widthSize = widthSize,
                firstBottom = true,
                availableWindowPx = windowIntSize
            ) {
                // Only a maximum is set, so shorter content keeps its own height.
                Box(modifier = Modifier.heightIn(max = maxHeight)) {
                    content()
                }
            }
        },
        state = tipState,
        modifier = modifier,
    ) {
        // The title is the anchor the popup is positioned against and is always shown.
        title()
    }
}
