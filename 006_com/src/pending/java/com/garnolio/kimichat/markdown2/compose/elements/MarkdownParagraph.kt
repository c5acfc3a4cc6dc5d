/*
 * Renders a Markdown paragraph as one styled text block, from either a single AST node or a list
 * of child nodes. Both overloads wrap the built annotated string in the paragraph style's span and
 * hand it to MarkdownText with that same style.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown2.utils.buildMarkdownAnnotatedString
import com.garnolio.kimichat.markdown2.visitNode
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode

@Composable
fun MarkdownParagraph(
    content: String,
    node: ASTNode,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalMarkdownTypography.current.paragraph
) {
    val annotatedStr = buildAnnotatedString {
        pushStyle(style.toSpanStyle())
        buildMarkdownAnnotatedString(
            content,
            node,
        )
        pop()
    }
    MarkdownText(annotatedStr, modifier, style)
}

@Composable
fun MarkdownParagraph(
    content: String,
    children: List<ASTNode>,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalMarkdownTypography.current.paragraph
) {
    // Filled only by the builder below; it stays empty unless the builder adds nodes.
    val nonTextNodes = mutableListOf<ASTNode>()
    val annotatedStr = buildAnnotatedString {
        pushStyle(style.toSpanStyle())
        buildMarkdownAnnotatedString(
            content,
            children,
            children.size > 1 && children.all { it.type != MarkdownElementTypes.PARAGRAPH },
            nonTextNodes
        )
        pop()
    }
    MarkdownText(annotatedStr, modifier, style)
    // Collected nodes are rendered after the whole text block, not inline with it.
    nonTextNodes.forEach { visitNode(it, content) }
    Spacer(modifier = Modifier.height(8.dp))
}
