package com.garnolio.kimichat.markdown.state

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.AnnotatedString
import org.intellij.markdown.ast.ASTNode

/**
 * Lets a caller write some nodes of the markdown text itself: [annotate] gets the builder, the
 * markdown source and the node, and returns true when it appended the node (the renderer then
 * skips it) or false to leave it to the renderer. Null means no custom annotation.
 */
interface MarkdownAnnotator {
    /**
     * Returning true means the node is already in the builder; the renderer skips it so its text
     * isn't appended twice.
     */
    val annotate: ((builder: AnnotatedString.Builder, text: String, node: ASTNode) -> Boolean)?
}

/** The plain [MarkdownAnnotator]: the function as given. */
@Immutable
class DefaultMarkdownAnnotator(
    override val annotate: ((builder: AnnotatedString.Builder, text: String, node: ASTNode) -> Boolean)? = null,
) : MarkdownAnnotator
