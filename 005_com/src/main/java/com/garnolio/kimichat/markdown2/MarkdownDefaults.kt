package com.garnolio.kimichat.markdown2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown2.compose.elements.MarkdownBlockQuote
import com.garnolio.kimichat.markdown2.compose.elements.MarkdownCodeBlock
import com.garnolio.kimichat.markdown2.compose.elements.MarkdownCodeFence
import com.garnolio.kimichat.markdown2.compose.elements.MarkdownDivider
import com.garnolio.kimichat.markdown2.compose.elements.MarkdownHeader
import com.garnolio.kimichat.markdown2.compose.elements.MarkdownLatexBlock
import com.garnolio.kimichat.markdown2.compose.elements.MarkdownParagraph
import com.garnolio.kimichat.markdown2.compose.extendedspans.ExtendedSpans
import com.garnolio.kimichat.markdown2.state.DefaultMarkdownAnnotator
import com.garnolio.kimichat.markdown2.state.DefaultMarkdownExtendedSpans
import com.garnolio.kimichat.markdown2.state.MarkdownAnnotator
import com.garnolio.kimichat.markdown2.state.MarkdownExtendedSpans
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.flavours.gfm.GFMElementTypes

// Default components of markdown2's `Markdown(...)`.

/**
 * Custom annotation of inline nodes: [annotate] gets the builder, the markdown source and the
 * node and returns true when it wrote the node itself. Null (the default) leaves every node to
 * the renderer.
 */
@Composable
fun markdownAnnotator(
    annotate: ((builder: AnnotatedString.Builder, text: String, node: ASTNode) -> Boolean)? = null,
): MarkdownAnnotator = remember(annotate) { DefaultMarkdownAnnotator(annotate) }

/**
 * Span decorations of markdown2 text. [factory] makes (usually remembers) the [ExtendedSpans] of a
 * text; null draws the text without them. The wrapper is remembered per factory instance.
 */
@Composable
fun markdownExtendedSpans(factory: (@Composable () -> ExtendedSpans)? = null): MarkdownExtendedSpans =
    remember(factory) { DefaultMarkdownExtendedSpans(factory) }

/** The renderers registered by [markdownElements], one typed value per element kind. */
private object Markdown2Elements {
    /**
     * Kept in an object so every call of markdownElements gets the same lambda instances.
     */
    val paragraph: @Composable (String, ASTNode) -> Unit = { content, node -> MarkdownParagraph(content, node) }
    /**
     * Typography is read when the renderer composes, so a changed LocalMarkdownTypography applies
     * without rebuilding the map.
     */
    val heading1: @Composable (String, ASTNode) -> Unit = { content, node -> MarkdownHeader(content, node, LocalMarkdownTypography.current.h1) }
    val heading2: @Composable (String, ASTNode) -> Unit = { content, node -> MarkdownHeader(content, node, LocalMarkdownTypography.current.h2) }
    val heading3: @Composable (String, ASTNode) -> Unit = { content, node -> MarkdownHeader(content, node, LocalMarkdownTypography.current.h3) }
    val heading4: @Composable (String, ASTNode) -> Unit = { content, node -> MarkdownHeader(content, node, LocalMarkdownTypography.current.h4) }
    val heading5: @Composable (String, ASTNode) -> Unit = { content, node -> MarkdownHeader(content, node, LocalMarkdownTypography.current.h5) }
    val heading6: @Composable (String, ASTNode) -> Unit = { content, node -> MarkdownHeader(content, node, LocalMarkdownTypography.current.h6) }
    /**
     * Setext headings take their text from SETEXT_CONTENT, while ATX headings use MarkdownHeader's
     * default.
     */
    val setextHeading1: @Composable (String, ASTNode) -> Unit = { content, node ->
        MarkdownHeader(content, node, LocalMarkdownTypography.current.h1, MarkdownTokenTypes.SETEXT_CONTENT)
    }
    val setextHeading2: @Composable (String, ASTNode) -> Unit = { content, node ->
        MarkdownHeader(content, node, LocalMarkdownTypography.current.h2, MarkdownTokenTypes.SETEXT_CONTENT)
    }
    val codeFence: @Composable (String, ASTNode) -> Unit = { content, node -> MarkdownCodeFence(content, node) }
    val codeBlock: @Composable (String, ASTNode) -> Unit = { content, node -> MarkdownCodeBlock(content, node) }
    val blockQuote: @Composable (String, ASTNode) -> Unit = { content, node -> MarkdownBlockQuote(content, node) }
    /**
     * A rule has no text, so content and node are ignored.
     */
    val horizontalRule: @Composable (String, ASTNode) -> Unit = { _, _ -> MarkdownDivider() }
    /**
     * MarkdownLatexBlock takes node before content, the reverse of the other renderers.
     */
    val math: @Composable (String, ASTNode) -> Unit = { content, node -> MarkdownLatexBlock(node, content) }
}

/**
 * Renderer of each block element type. A type without an entry draws nothing itself; its children
 * are visited instead (see [visitNode]), so e.g. the paragraphs inside list items still render.
 */
@Composable
fun markdownElements(): Map<IElementType, @Composable (content: String, node: ASTNode) -> Unit> {
    // No keys: the map is built once per call site and kept across recompositions.
    return remember {
        // HORIZONTAL_RULE is a token type, not an element type; the map is keyed by IElementType,
        // so both kinds fit.
        mapOf<IElementType, @Composable (String, ASTNode) -> Unit>(
            MarkdownElementTypes.PARAGRAPH to Markdown2Elements.paragraph,
            MarkdownElementTypes.ATX_1 to Markdown2Elements.heading1,
            MarkdownElementTypes.ATX_2 to Markdown2Elements.heading2,
            MarkdownElementTypes.ATX_3 to Markdown2Elements.heading3,
            MarkdownElementTypes.ATX_4 to Markdown2Elements.heading4,
            MarkdownElementTypes.ATX_5 to Markdown2Elements.heading5,
            MarkdownElementTypes.ATX_6 to Markdown2Elements.heading6,
            MarkdownElementTypes.SETEXT_1 to Markdown2Elements.setextHeading1,
            MarkdownElementTypes.SETEXT_2 to Markdown2Elements.setextHeading2,
            MarkdownElementTypes.CODE_FENCE to Markdown2Elements.codeFence,
            MarkdownElementTypes.CODE_BLOCK to Markdown2Elements.codeBlock,
            MarkdownElementTypes.BLOCK_QUOTE to Markdown2Elements.blockQuote,
            MarkdownTokenTypes.HORIZONTAL_RULE to Markdown2Elements.horizontalRule,
            GFMElementTypes.BLOCK_MATH to Markdown2Elements.math,
        )
    }
}
