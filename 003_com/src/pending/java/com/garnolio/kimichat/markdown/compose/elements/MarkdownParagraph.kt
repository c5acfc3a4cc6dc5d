/*
 * Renders markdown paragraphs as one styled text. One overload builds the text from a single
 * node's children. The other takes a list of sibling nodes and lets buildMarkdownAnnotatedString
 * collect the nodes it does not put into the string. It shows the text, then passes each collected
 * node to visitNode, so those nodes are composed after it.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import com.garnolio.kimichat.markdown.compose.LocalMarkdownPadding
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown.visitNode
import com.garnolio.kimichat.markdown.utils.buildMarkdownAnnotatedString
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode

/**
 * Composable markdown paragraph.
 */
@Composable
fun MarkdownParagraph(
    content: String,
    node: ASTNode,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalMarkdownTypography.current.paragraph,
) {
    val annotatedString = buildAnnotatedString {
        pushStyle(style.toSpanStyle())
        buildMarkdownAnnotatedString(
            content = content,
            node = node.children
        )
        pop()
    }
    MarkdownText(annotatedString, modifier, style)
}

@Composable
fun MarkdownParagraph(
    content: String,
    children: List<ASTNode>,
    modifier: Modifier = Modifier.padding(
        top = LocalMarkdownPadding.current.commonTopPadding
    ),
    style: TextStyle = LocalMarkdownTypography.current.paragraph,
) {
    // This list is filled while the string is built, so it is read only after buildAnnotatedString
    // has returned.
    val unSupportedNodes: MutableList<ASTNode> = mutableListOf()
    val annotatedString = buildAnnotatedString {
        pushStyle(style.toSpanStyle())
        // Inline mode is chosen only when there are several nodes and none is a paragraph. For
        // example, two text nodes give true, while a single node or any paragraph among them gives
        // false.
        val innerUnsupported = children.size > 1 && children.none { it.type == MarkdownElementTypes.PARAGRAPH }
        buildMarkdownAnnotatedString(
            content = content,
            node = children,
            inline = innerUnsupported,
            unSupportedNodes
        )
        pop()
    }

    MarkdownText(annotatedString, modifier, style)
    // Nodes collected while building the text are rendered separately below it
    unSupportedNodes.forEach {
        visitNode(it, content)
    }
}
