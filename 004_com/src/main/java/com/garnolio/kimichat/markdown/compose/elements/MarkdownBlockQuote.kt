package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.markdown.acceptChildren
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalMarkdownDimens
import com.garnolio.kimichat.markdown.compose.LocalMarkdownPadding
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode

/**
 * A block quote: a lightly tinted, rounded box with a vertical bar at its start, holding the
 * quote's children (paragraphs, lists, nested quotes) rendered through the element map.
 */
@Composable
fun MarkdownBlockQuote(
    modifier: Modifier,
    node: MarkdownTreeNode,
) {
    // The locals are read during composition because the drawBehind lambda runs in the draw phase,
    // where CompositionLocals can't be read.
    val colors = LocalMarkdownColors.current
    val thickness = LocalMarkdownDimens.current.blockQuoteThickness
    val padding = LocalMarkdownPadding.current
    val barColor = colors.blockQuoteColor
    // The 2dp insets on both sides of the tint leave a margin outside it and a gap inside it; the
    // bar is drawn in the area left after both insets, before the quote padding.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .padding(2.dp)
            .background(colors.text.copy(alpha = 0.1f))
            .padding(2.dp)
            .drawBehind { drawBlockQuoteBar(thickness, padding.blockQuoteBar, barColor) }
            .padding(padding.blockQuote),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Children are laid out inside the padded, tinted column, so their width excludes both 2dp
        // insets and the quote padding.
        node.acceptChildren()
    }
}

/**
 * The bar sits at the start inset, from the top inset down to the height minus the bottom inset.
 */
private fun DrawScope.drawBlockQuoteBar(
    thickness: Dp,
    absolute: PaddingValues.Absolute,
    color: Color,
) {
    // An Absolute padding's left value doesn't depend on layout direction, so Ltr here just yields
    // the left inset.
    val x = absolute.calculateLeftPadding(LayoutDirection.Ltr).toPx()
    // The stroke is centred on x: half the thickness falls left of the inset. With a height of
    // 100px and 8px top and bottom insets, the bar runs from y=8 to y=92.
    drawLine(
        color,
        Offset(x, absolute.calculateTopPadding().toPx()),
        Offset(x, size.height - absolute.calculateBottomPadding().toPx()),
        thickness.toPx(),
    )
}
