/*
 * Renders a list of block nodes as one bordered, rounded column, delegating each node's content to
 * VisitBlockNode. Each row draws dashed vertical segments above and below itself, so adjacent rows
 * appear joined by a single dashed line. A row shares its interaction source with its content
 * through LocalInteractionSource.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.BlockNode
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.message.VisitBlockNode
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalInteractionSource
import com.garnolio.kimichat.ui.measureText
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx

@Composable
fun ToolGroupUI(messageItem: MessageItem, blockNodes:List<BlockNode>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(10.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With a single node, both flags are true, so that row draws no connector lines and gets
        // 10dp padding on top and bottom.
        blockNodes.forEachIndexed { i, blockNode ->
            ToolGroupItem(i == 0, i == blockNodes.size - 1) {
                VisitBlockNode(messageItem, blockNode)
            }

        }
    }
}

@Composable
private fun ToolGroupItem(isFirstItem:Boolean, isLastItem:Boolean, content:@Composable () -> Unit) {
    // This is the height of one line of uiB2 text, at least 20dp in pixels; the lower dashed
    // segment starts below it.
    val textHeight = measureText("Hello", KimiComposeTheme.typography.uiB2).size.height
        .coerceAtLeast(20.dp.toPx().toInt())
    // Outer rows get 10dp at the edge next to the border, and inner edges get 8dp.
    val topPadding = if (isFirstItem) 10.dp else 8.dp
    val bottomPadding = if (isLastItem) 10.dp else 8.dp
    //使用DrawBehind在item上方和下方各画一条虚线，连接相邻的item
    val interactionSource = remember { MutableInteractionSource() }
    // This draws 6px dashes with 6px gaps; remember keeps one effect across recompositions.
    val dashPathEffect =
        remember { PathEffect.dashPathEffect(floatArrayOf(6f, 6f), 0f) }
    // The drawBehind lambda is not composable, so the theme color is read here.
    val separatorsS1 = KimiComposeTheme.colors.separatorsS1
    Box(
        modifier = Modifier
            .roundRippleClickable(cornerRadius = 0.dp, interactionSource = interactionSource) {}
            .drawBehind {
                // The line's x comes out at 22dp: 22 − 0.25 = 21.75dp for middleX, plus the 0.25
                // added in each Offset.
                val middleX = 22.dp.toPx() - 0.5.dp.toPx() / 2f
                // The upper segment runs from the row's top to 2dp above the content, for example
                // 0 to 6dp when topPadding is 8dp.
                if (!isFirstItem) {
                    drawLine(separatorsS1,
                        Offset(middleX + 0.5.dp.toPx() / 2f, 0f),
                        Offset(middleX + 0.5.dp.toPx() / 2f, (topPadding - 2.dp).toPx()),
                        strokeWidth = 0.5.dp.toPx(),
                        pathEffect = dashPathEffect)
                }
                if (!isLastItem) {
                    // The lower segment starts 2dp under the first text line, for example 20 + 8 +
                    // 2 = 30dp, and runs to the row's bottom, where the next row's upper segment
                    // continues it.
                    drawLine(separatorsS1,
                        Offset(middleX + 0.5.dp.toPx() / 2f,
                            textHeight + (topPadding + 2.dp).toPx()),
                        Offset(middleX + 0.5.dp.toPx() / 2f, size.height),
                        strokeWidth = 0.5.dp.toPx(),
                        pathEffect = dashPathEffect)
                }
            }
            .padding(start = 12.dp, top = topPadding, end = 12.dp, bottom = bottomPadding),
        contentAlignment = Alignment.TopStart,
    ) {
        // Content receives the same source the row's clickable uses, so it can react to the row's
        // presses.
        CompositionLocalProvider(LocalInteractionSource provides interactionSource) {
            content()
        }
    }
}
