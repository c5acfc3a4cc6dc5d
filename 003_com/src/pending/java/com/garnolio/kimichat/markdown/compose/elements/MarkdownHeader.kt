/*
 * Renders a header node as styled text. It finds the child holding the header text and builds an
 * annotated string from that child's own children under the given style. It then shows the result
 * through MarkdownText, with top padding taken from LocalMarkdownPadding.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import com.garnolio.kimichat.markdown.compose.LocalMarkdownPadding
import com.garnolio.kimichat.markdown.utils.buildMarkdownAnnotatedString
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType

/**
 * Composable markdown header.
 *
 * 使用 LocalMarkdownPadding 中的 titleHeaderPadding 作为顶部 padding
 */
@Composable
fun MarkdownHeader(
    content: String,
    node: ASTNode,
    style: TextStyle,
    headerTokenType: IElementType = MarkdownTokenTypes.ATX_CONTENT,
) {
    // If the node has no child of headerTokenType, the composable returns early and composes
    // nothing for this header.
    val children = node.findChildOfType(headerTokenType) ?: return
    val annotatedString = buildAnnotatedString {
        // The style is pushed as a span so the inline spans that buildMarkdownAnnotatedString adds
        // sit inside it; pop closes it.
        pushStyle(style.toSpanStyle())
        buildMarkdownAnnotatedString(
            content = content,
            node = children.children
        )
        pop()
    }

    val titleHeaderPadding = LocalMarkdownPadding.current.titleHeaderPadding
    MarkdownText(
        modifier = Modifier.padding(
            top = titleHeaderPadding,
        ),
        text = annotatedString,
        style = style
    )
}
