/*
 * Renders a markdown heading as styled text. It finds the content child of the given type and
 * builds an annotated string from that child's children under the heading style. It then passes
 * that string, an end offset and any extended spans to MarkdownText. If no such child exists,
 * nothing is drawn.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.garnolio.kimichat.markdown.compose.LocalMarkdownExtendedSpans
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.utils.buildMarkdownAnnotatedString
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownTokenTypes

@Composable
fun MarkdownHeader(
    modifier: Modifier,
    node: MarkdownTreeNode,
    style: TextStyle,
    contentChildType: IElementType = MarkdownTokenTypes.ATX_CONTENT,
) {
    // Callers may pass another element type for the content child; with no matching child the
    // composable returns before emitting anything.
    val headerContentNode = node.findChildOfType(contentChildType) ?: return
    val annotatedString = buildAnnotatedString {
        // The heading style wraps all of the child text, so inline spans pushed inside override it
        // only where they set their own attributes.
        withStyle(style.toSpanStyle()) {
            this.buildMarkdownAnnotatedString(headerContentNode.children)
        }
    }
    val isLastChild = headerContentNode.isLastChild
    // This is null when no extended-spans provider is present in the composition.
    val extendedSpans = LocalMarkdownExtendedSpans.current?.extendedSpans?.invoke()

    // Text ends where the last child ends, or where the content node itself ends
    val pNode = headerContentNode.children.lastOrNull()
    val endOffset= pNode?.node?.endOffset?:headerContentNode.node.endOffset

    MarkdownText(
        annotatedString,
        isLastChild,
        modifier,
        endOffset,
        style,
        extendedSpans
    )
}
