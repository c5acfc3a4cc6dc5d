/*
 * Renders Markdown list nodes from the intellij-markdown AST as Compose layouts, in two separate
 * families. In each family, a list function passes a marker lambda to a shared items function.
 * That items function walks `node.children`, numbers only the LIST_ITEM children, and recurses
 * into nested ORDERED_LIST or UNORDERED_LIST nodes with `level + 1`. The first family draws marker
 * text from the ordered or bullet handler beside `visitNode` output and indents by level. The
 * second family puts a fixed-width marker slot in a Row beside a column of the item's children,
 * and uses the level to pick a dot or a ring. Spacing, colours, typography and handlers all come
 * from composition locals.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.markdown.compose.LocalBulletListHandler
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalMarkdownPadding
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown.compose.LocalOrderedListHandler
import com.garnolio.kimichat.markdown.getFixedType
import com.garnolio.kimichat.markdown.safeGetTextInNode
import com.garnolio.kimichat.markdown.visitNode
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.flavours.gfm.GFMTokenTypes

@Composable
fun MarkdownListItems(
    content: String,
    node: ASTNode,
    style: TextStyle = LocalMarkdownTypography.current.list,
    level: Int = 0,
    item: @Composable (number: Int, child: ASTNode) -> Unit,
) {
    // The start indent grows linearly with nesting. Level 0 gets none, and level 2 gets twice
    // `indentList`. Top and bottom list padding wrap the whole list column rather than each item.
    val padding = LocalMarkdownPadding.current
    Column(
        modifier = Modifier.padding(
            start = padding.indentList * level.toFloat(),
            top = padding.list,
            bottom = padding.list
        )
    ) {
        // `remember { 0 }` only supplies a starting value; the local `var` is reassigned during
        // this pass, so numbering restarts at 0 on every composition. Only LIST_ITEM children
        // advance it, so children [LIST_ITEM, EOL, LIST_ITEM] get indices 0 and 1.
        var number = remember { 0 }
        node.children.forEach { child ->
            val type = child.getFixedType()
            if (type == MarkdownElementTypes.LIST_ITEM) {
                val symbol = node.findChildOfType(GFMTokenTypes.CHECK_BOX)
                if (symbol != null) {
                    getIsCheckedString(symbol, content)
                }
                // The item lambda draws the marker row first. Any nested list is then emitted
                // below it as a separate block in the same column.
                item.invoke(number, child)
                // Only a nested list that is the item's last child is rendered here. It is
                // rendered one level deeper with the parent's style.
                when (child.children.last().getFixedType()) {
                    MarkdownElementTypes.ORDERED_LIST -> {
                        MarkdownOrderedList(
                            content = content,
                            node = child.children.last(),
                            level = level + 1,
                            style = style
                        )
                    }
                    MarkdownElementTypes.UNORDERED_LIST -> {
                        MarkdownBulletList(
                            content = content,
                            node = child.children.last(),
                            level = level + 1,
                            style = style
                        )
                    }
                }
                // Incremented after the nested list is drawn, so the next sibling item gets the
                // following index.
                number++
            }
        }
    }
}

@Composable
fun MarkdownOrderedList(
    content: String,
    node: ASTNode,
    style: TextStyle = LocalMarkdownTypography.current.ordered,
    level: Int = 0,
) {
    val orderedListHandler = LocalOrderedListHandler.current
    val listItemBottomSpacing = LocalMarkdownPadding.current.listItemBottom
    MarkdownListItems(content, node, style, level) { number, child ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = (2 * level).dp)
                .animateContentSize(),
        ) {
            val textColor = LocalMarkdownColors.current.text
            // The handler receives the token type, the item's own number text (null when the item
            // has no LIST_NUMBER child) and the zero-based index. Its result becomes the marker
            // text.
            val text = orderedListHandler.transform(
                MarkdownTokenTypes.LIST_NUMBER,
                child.findChildOfType(MarkdownTokenTypes.LIST_NUMBER)?.safeGetTextInNode(content),
                number
            )
            // The colour is given as a lambda, so the value captured from `LocalMarkdownColors` is
            // read when the text is drawn.
            BasicText(
               text = text,
                style = style,
                color = { textColor }
            )
            Column(
                modifier = Modifier.padding(bottom = listItemBottomSpacing)
            ) {
                // The item's content is rendered into a column to the right of the marker, with
                // per-item bottom spacing.
                child.visitNode(content)
            }
        }
    }
}

@Composable
fun MarkdownBulletList(
    content: String,
    node: ASTNode,
    style: TextStyle = LocalMarkdownTypography.current.bullet,
    level: Int = 0,
) {
    val bulletListHandler = LocalBulletListHandler.current
    val listItemBottomSpacing = LocalMarkdownPadding.current.listItemBottom
    MarkdownListItems(content, node, style, level) { number, child ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
        ) {
            // This works like the ordered marker but looks up the LIST_BULLET token, so the
            // handler sees the source bullet character or null.
            val text = bulletListHandler.transform(
                MarkdownTokenTypes.LIST_BULLET,
                child.findChildOfType(MarkdownTokenTypes.LIST_BULLET)?.safeGetTextInNode(content),
                number
            )
            // Bullets are tinted with the style's own colour, whereas ordered numbers use the
            // Markdown text colour.
            BasicText(text = text, style = style, color = { style.color })
            Column(
                modifier = Modifier.padding(bottom = listItemBottomSpacing)
            ) {
                child.visitNode(content)
            }
        }
    }
}

/**
 * Returns " checked" when the checkbox text has a non-space second character: "[x]" has 'x' at
 * index 1 and yields " checked", while "[ ]" yields "". A null node, null text or text of length 1
 * or less also gives "".
 */
private fun getIsCheckedString(node: ASTNode?, text: String): String {
    val sequenceText = node?.safeGetTextInNode(text)
    return if (sequenceText != null && sequenceText.length > 1 && sequenceText[1] != ' ') {
        " checked"
    } else {
        ""
    }
}


/**
 * Each LIST_ITEM becomes a Row, with the marker on the left and a Column on the right holding
 * every child of the item in order. Nested lists recurse with `level + 1`, and every other child
 * goes to `visitNode`. Unlike the first items function, this one adds no level-based padding of
 * its own.
 */
@Composable
fun MarkdownListItems2(
    content: String,
    node: ASTNode,
    style: TextStyle = LocalMarkdownTypography.current.list,
    level: Int = 0,
    item: @Composable (number: Int, child: ASTNode) -> Unit,
) {
    val listVerticalSpacing = LocalMarkdownPadding.current.list
    val indentList = LocalMarkdownPadding.current.indentList
    Column(
        modifier = Modifier
    ) {
        // This counter also restarts at 0 on each composition and counts only LIST_ITEM children.
        var number = remember { 0 }
        node.children.forEach { child ->
            val type = child.getFixedType()

            if (type == MarkdownElementTypes.LIST_ITEM) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    item.invoke(number, child)
                    Column (
                        modifier = Modifier
                    ) {
                        // Nested lists are found anywhere among the item's children, not only in
                        // last position.
                        child.children.forEach { c ->
                            when (c.getFixedType()) {
                                MarkdownElementTypes.ORDERED_LIST -> {
                                    MarkdownOrderedList2(
                                        content = content,
                                        node = c,
                                        level = level + 1,
                                        style = style
                                    )
                                }
                                MarkdownElementTypes.UNORDERED_LIST -> {
                                    MarkdownBulletList2(
                                        content = content,
                                        node = c,
                                        level = level + 1,
                                        style = style
                                    )
                                }

                                else -> {
                                    c.visitNode(content)
                                }
                            }
                        }
                    }
                }

                // Counted per LIST_ITEM after its whole Row, including nested lists, has been
                // emitted.
                number++
            }
        }
    }
}

@Composable
fun MarkdownOrderedList2(
    content: String,
    node: ASTNode,
    style: TextStyle = LocalMarkdownTypography.current.ordered,
    level: Int = 0,
) {
    val orderedListHandler = LocalOrderedListHandler.current
    val listVerticalSpacing = LocalMarkdownPadding.current.list
    MarkdownListItems2(content, node, style, level) { number, child ->
        val listIndicatorColor = LocalMarkdownColors.current.listIndicatorColor
        // A missing LIST_NUMBER becomes an empty string here instead of null.
        val numberText: CharSequence = child.findChildOfType(MarkdownTokenTypes.LIST_NUMBER)
            ?.safeGetTextInNode(content) ?: ""
        val text = orderedListHandler.transform(MarkdownTokenTypes.LIST_NUMBER, numberText, number)
        // The minimum width of 24.dp matches the bullet marker box, so content columns line up for
        // short numbers. The top padding reuses the list spacing.
        Text(
            text = text,
            modifier = Modifier
                .padding(top = listVerticalSpacing)
                .widthIn(min = 24.dp),
            color = listIndicatorColor,
            textAlign = style.textAlign,
            style = style,
        )
    }
}

@Composable
fun MarkdownBulletList2(
    content: String,
    node: ASTNode,
    style: TextStyle = LocalMarkdownTypography.current.bullet,
    level: Int = 0,
) {
    val bulletListHandler = LocalBulletListHandler.current
    val listItemBottomSpacing = LocalMarkdownPadding.current.listItemBottom
    val listIndicatorColor = LocalMarkdownColors.current.listIndicatorColor
    val indentList = LocalMarkdownPadding.current.indentList
    // The top offset is `indentList` minus 3.dp plus half the line height. With `indentList` at 0
    // and half a line height of 10.dp, the 6.dp dot's top sits at 7.dp and its centre at 10.dp.
    // The `toPx`/`toDp` round trip turns the TextUnit into a Dp.
    val paddingTop = indentList- 3.dp + (style.lineHeight / 2f).toPx().toDp()
    // The index is ignored because bullets carry no number. The marker is a 24.dp-wide box with
    // the dot centred at its top.
    MarkdownListItems2(content, node, style, level) { number, child ->
        Box(
            modifier = Modifier.padding(top = paddingTop).width(24.dp),
            contentAlignment = Alignment.TopCenter,
        ) {
            // Any nested level gets an outlined ring, and top-level items get a filled 6.dp
            // circle.
            if (level > 0) {
                CircularRing(listIndicatorColor)
            } else {
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .clip(CircleShape)
                        .background(listIndicatorColor)
                )
            }

        }
    }
}

@Composable
fun CircularRing(color: Color, ) {
    Canvas(
        modifier = Modifier.size(6.dp) // 调整大小
    ) {
        // A 360° sweep with `useCenter = false` draws a closed outline with no wedge lines. On the
        // 6.dp canvas, the arc bounds are 5.dp square from the top-left corner.
        drawArc(
            color = color,
            startAngle = 0f,
            sweepAngle = 360f,
            useCenter = false,
            size = Size(size.minDimension - 1.dp.toPx(), size.minDimension - 1.dp.toPx()), // 圆环大小
            style = Stroke(width = 1.dp.toPx()) // 圆环宽度
        )
    }
}
