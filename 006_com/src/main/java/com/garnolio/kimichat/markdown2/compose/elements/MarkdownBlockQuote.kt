/*
 * Renders a markdown block-quote AST node as a rounded, tinted column with a vertical bar at its
 * left edge. Colors, bar thickness, padding and typography come from the markdown composition
 * locals, so the caller passes only the source text and the node. The first paragraph child is
 * drawn through MarkdownParagraph. The first nested block-quote child is drawn by calling this
 * function again, so nested quotes stack their backgrounds and bars.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownDimens
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownPadding
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownTypography
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.foundation.layout.calculateStartPadding

@Composable
fun MarkdownBlockQuote(
        content: String,
        node: ASTNode,
        style: TextStyle = LocalMarkdownTypography.current.quote,
) {
    val colors = LocalMarkdownColors.current
    val text = colors.text
    val dimens = LocalMarkdownDimens.current
    val blockQuoteThickness = dimens.blockQuoteThickness
    val padding = LocalMarkdownPadding.current
    val blockQuote = padding.blockQuote
    val blockQuoteText = padding.blockQuoteText
    val blockQuoteBar = padding.blockQuoteBar

    // A quote with no paragraph child still renders its nested quote, if it has one.
    val paragraph: ASTNode? = node.findChildOfType(MarkdownElementTypes.PARAGRAPH)

    // Order matters here: the clip rounds the tinted background, the two 2 dp paddings frame it,
    // and drawBehind sees the area inside them before the blockQuote padding pushes the content
    // inward.
    Column(
            modifier =
                    Modifier.clip(RoundedCornerShape(4.dp))
                            .padding(2.dp)
                            .background(text.copy(alpha = 0.1f))
                            .padding(2.dp)
                            .drawBehind {
                                // drawBehind paints before the children, so the paragraph text
                                // stays on top of the bar.
                                drawBlockQuoteBar(blockQuoteThickness, blockQuoteBar, text)
                            }
                            .padding(blockQuote),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
    ) {
        if (paragraph != null) {
            MarkdownParagraph(content, paragraph, Modifier.padding(blockQuoteText), style = style)
        }

        node.findChildOfType(MarkdownElementTypes.BLOCK_QUOTE)?.let {
            if (paragraph != null) {
                // The 8 dp gap is added only when a paragraph sits above the nested quote.
                Spacer(Modifier.height(8.dp))
            }
            MarkdownBlockQuote(content, it, style)
        }
    }
}

/**
 * Draws a vertical line at the bar padding's start inset, running from its top inset down to the
 * height minus its bottom inset. Passing Ltr to Absolute padding yields its left value in either
 * layout direction.
 */
private fun DrawScope.drawBlockQuoteBar(
    thickness: Dp,
    absolute: PaddingValues.Absolute,
    color: Color,
) {
    // With start 4 dp, top 2 dp, bottom 2 dp, density 1 and a height of 100 px, the line runs from
    // (4, 2) to (4, 98).
    drawLine(
        color,
        Offset(absolute.calculateStartPadding(LayoutDirection.Ltr).toPx(), absolute.calculateTopPadding().toPx()),
        Offset(absolute.calculateStartPadding(LayoutDirection.Ltr).toPx(), size.height - absolute.calculateBottomPadding().toPx()),
        thickness.toPx(),
    )
}
