/*
 * Renders a markdown heading by finding the node's child of the given type and drawing its text as
 * one styled annotated string.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString

import com.garnolio.kimichat.markdown2.utils.buildMarkdownAnnotatedString

import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType

@Composable
fun MarkdownHeader(s: String, node: ASTNode, style: TextStyle, type: IElementType? = MarkdownTokenTypes.ATX_CONTENT) {
    // A null type renders nothing, and so does a node with no child of that type.
    val childType = type ?: return
    node.findChildOfType(childType)?.also { child ->
        val annotatedString = buildAnnotatedString {
            // The pushed span style covers everything buildMarkdownAnnotatedString appends until
            // pop() closes it.
            pushStyle(style = style.toSpanStyle())
            buildMarkdownAnnotatedString(s, child)
            pop()
        }
        MarkdownText(annotatedString, style = style)
    }
}
