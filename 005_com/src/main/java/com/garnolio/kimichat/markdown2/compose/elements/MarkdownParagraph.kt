/*
 * Renders Markdown paragraph content as one styled text block. Both overloads build an
 * AnnotatedString by pushing the paragraph style as a span style, appending the converted Markdown
 * of one node or a list of nodes, then popping, and pass it to MarkdownText with the same style.
 * The list overload also adds 8.dp of vertical space after the text.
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
import org.intellij.markdown.ast.ASTNode

@Composable
fun MarkdownParagraph(
    source: String,
    node: ASTNode,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalMarkdownTypography.current.paragraph,
) {
    MarkdownText(
        modifier = modifier,
        style = style,
        string = buildAnnotatedString {
            // Pushing the style first makes it the base span under any inline styles the Markdown
            // adds.
            pushStyle(style.toSpanStyle())
            buildMarkdownAnnotatedString(source, node)
            // Each push needs this matching pop to keep the style stack balanced.
            pop()
        }
    )
}

@Composable
fun MarkdownParagraph(
    source: String,
    nodeList: List<ASTNode>,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalMarkdownTypography.current.paragraph,
) {
    MarkdownText(
        modifier = modifier,
        style = style,
        string = buildAnnotatedString {
            pushStyle(style.toSpanStyle())
            buildMarkdownAnnotatedString(source, nodeList)
            pop()
        }
    )
    // Only the list overload adds this trailing gap.
    Spacer(modifier = Modifier.height(8.dp))
}
