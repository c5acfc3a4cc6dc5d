/*
 * Renders Markdown ordered and bullet lists with Compose. MarkdownOrderedList and
 * MarkdownBulletList both pass the node to MarkdownListItems, along with a lambda that draws one
 * item's marker. MarkdownListItems lays out each LIST_ITEM child as a row: the marker first, then
 * a column holding the item's content. A nested list inside an item calls back into the matching
 * public function with level + 1, and the bullet list uses that level to choose a filled or an
 * outlined bullet.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.Bullet
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.localMarkdownColors
import com.garnolio.kimichat.markdown.compose.localMarkdownPadding
import com.garnolio.kimichat.markdown.compose.localMarkdownTypography
import com.garnolio.kimichat.markdown.compose.localOrderedListHandler
import com.garnolio.kimichat.markdown.getFixedType
import com.garnolio.kimichat.markdown.visitNode
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.toSp
import kotlin.ranges.coerceAtLeast
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes

/**
 * Shared layout for both list kinds. Only LIST_ITEM children are drawn, and children of any other
 * type get no row.
 */
@Composable
private fun MarkdownListItems(
    modifier: Modifier,
    node: MarkdownTreeNode,
    style: TextStyle = localMarkdownTypography.current.list,
    level: Int = 0,
    itemContent: @Composable (index: Int, child: MarkdownTreeNode) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(localMarkdownPadding.current.list),
        horizontalAlignment = Alignment.Start
    ) {
        // The item counter passed to itemContent. It rises only after a LIST_ITEM, so the first
        // item gets 0 and the second gets 1 no matter what other children sit between them.
        var index = 0
        node.children.forEach { child ->
            when (child.node.getFixedType()) {
                MarkdownElementTypes.LIST_ITEM -> {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Drawing the marker before the content column puts it to the left of the
                        // item's text, aligned to the top.
                        itemContent(index, child)
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // 遍历列表项的所有子节点
                            for (subChild in child.children) {
                                // Nested lists are matched by type so that they get top spacing
                                // and a deeper level, while every other child goes through
                                // visitNode.
                                when (subChild.node.getFixedType()) {
                                    MarkdownElementTypes.ORDERED_LIST -> {
                                        MarkdownOrderedList(
                                            modifier = Modifier.padding(top = localMarkdownPadding.current.list),
                                            node = subChild,
                                            level = level + 1,
                                            style = style
                                        )
                                    }

                                    MarkdownElementTypes.UNORDERED_LIST -> {
                                        MarkdownBulletList(
                                            modifier = Modifier.padding(top = localMarkdownPadding.current.list),
                                            node = subChild,
                                            level = level + 1,
                                            style = style
                                        )
                                    }

                                    else -> {
                                        // 其他类型的子节点，使用visitNode渲染
                                        subChild.visitNode(Modifier)
                                    }
                                }
                            }

                        }
                    }
                    // Counting after the row is built means the marker for this item has already
                    // received the old value.
                    index++
                }

            }
        }
    }
}

@Composable
fun MarkdownOrderedList(
    modifier: Modifier,
    node: MarkdownTreeNode,
    indent: Dp = localMarkdownPadding.current.indentList,
    style: TextStyle = localMarkdownTypography.current.ordered,
    level: Int = 0,
) {
    // The item's LIST_NUMBER token text, or an empty string when the item has none, is passed to
    // the handler with the item's index, and the handler's result is what gets shown.
    val handler = localOrderedListHandler.current
    MarkdownListItems(modifier, node, style, level) { index, child ->
        val numberText = handler.transform(
            MarkdownTokenTypes.LIST_NUMBER,
            child.findChildOfType(MarkdownTokenTypes.LIST_NUMBER)?.content ?: "",
            index
        )

        // A minimum width of indent lines up the item contents for short numbers while still
        // letting a wider number grow.
        Text(
            text = numberText,
            modifier = Modifier.widthIn(min = indent),
            color = localMarkdownColors.current.listIndicatorColor,
            textAlign = style.textAlign,
            style = style
        )
    }
}

@Composable
fun MarkdownBulletList(
    modifier: Modifier,
    node: MarkdownTreeNode,
    indent: Dp = localMarkdownPadding.current.indentList,
    style: TextStyle = localMarkdownTypography.current.bullet,
    level: Int = 0,
) {
    MarkdownListItems(modifier, node, style, level) { index, child ->
        val bulletSize = 6.dp.toPx().toSp()
        val bullet = buildAnnotatedString {
            // A single space gives addBullet a one-character range, 0 to 1, to attach the bullet
            // to.
            append(" ")
            val bulletList = Bullet.Default.copy(width = bulletSize, height = bulletSize)
            // Nested levels get an outlined bullet with a 1dp stroke, and the top level keeps the
            // default filled bullet.
            if (level > 0) {
                addBullet(
                    bullet = bulletList.copy(
                        drawStyle = Stroke(
                            width = 1.dp.toPx()
                        )
                    ),
                    start = 0,
                    end = 1
                )
            } else {
                addBullet(
                    bullet = bulletList,
                    start = 0,
                    end = 1
                )
            }
        }


        // Half the space left beside the 6dp bullet roughly centers it. With an indent of 24dp the
        // padding is (24 - 6) / 2 = 9dp, and an indent under 6dp is clamped to 0.
        val bulletPadding = ((indent - 6.dp).coerceAtLeast(0.dp).value / 2).dp
        // A fixed width of indent makes every item's content column start at the same offset.
        Text(
            text = bullet,
            modifier = Modifier
                .width(indent)
                .padding(start = bulletPadding),
            color = localMarkdownColors.current.listIndicatorColor,
            textAlign = style.textAlign,
            style = style
        )
    }
}
