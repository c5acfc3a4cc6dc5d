/*
 * Holds one composable renderer for each kind of Markdown tree node, all with the same signature:
 * a MarkdownTreeNode plus an optional Modifier. Each renderer hands the node to its element
 * composable. When the caller passes a null modifier, most renderers fall back to a default top
 * padding read from LocalMarkdownPadding. Text styles come from LocalMarkdownTypography. Because
 * these composition locals are read while composing, the spacing and styles depend on whatever
 * values the enclosing composition provides.
 */
package com.garnolio.kimichat.markdown.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString

import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.markdown.compose.elements.MarkdownBlockQuote
import com.garnolio.kimichat.markdown.compose.elements.MarkdownBulletList
import com.garnolio.kimichat.markdown.compose.elements.MarkdownCodeBlock
import com.garnolio.kimichat.markdown.compose.elements.MarkdownCodeFence
import com.garnolio.kimichat.markdown.compose.elements.MarkdownDivider
import com.garnolio.kimichat.markdown.compose.elements.MarkdownHeader
import com.garnolio.kimichat.markdown.compose.elements.MarkdownImage
import com.garnolio.kimichat.markdown.compose.elements.MarkdownInsertImage
import com.garnolio.kimichat.markdown.compose.elements.MarkdownKimiRef
import com.garnolio.kimichat.markdown.compose.elements.MarkdownKimiUnSupport
import com.garnolio.kimichat.markdown.compose.elements.MarkdownLatexBlock
import com.garnolio.kimichat.markdown.compose.elements.MarkdownOrderedList
import com.garnolio.kimichat.markdown.compose.elements.MarkdownParagraph
import com.garnolio.kimichat.markdown.compose.elements.MarkdownText
import com.garnolio.kimichat.ui.components.WindowSizeContainer

import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes

import unnamed.MarkdownTable

/**
 * Every member is a stored lambda rather than a function, so callers can pick a renderer as a
 * value and invoke it with a node. A non-null modifier always replaces the whole default, padding
 * included.
 */
internal object ComposableSingletonsMarkdownComponentsKt {

    /**
     * Shows the node's raw content as an unstyled AnnotatedString. It also passes along whether
     * the node is its parent's last child and the node's end offset in the source. Extended spans
     * are computed by invoking the provider's factory; they are null when no provider or factory
     * is present.
     */
    @JvmField
    val textNode: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = {
            node,
            modifier ->
        MarkdownText(
            AnnotatedString(node.content),
            node.isLastChild,
            modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.commonTopPadding),
            node.node.endOffset,
            extendedSpans = LocalMarkdownExtendedSpans.current?.extendedSpans?.invoke(),
        )
    }

    /**
     * Draws nothing for either argument, so a node routed here takes up no space.
     */
    @JvmField
    val emptyNode: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { _, _ -> }

    /**
     * Fenced code uses the common top padding; the node itself carries the language and body for
     * MarkdownCodeFence to read.
     */
    @JvmField
    val codeFenceNode: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = {
            node,
            modifier ->
        MarkdownCodeFence(modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.commonTopPadding), node)
    }

    /**
     * Indented code blocks get the same default spacing as fenced ones.
     */
    @JvmField
    val codeBlockNode: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = {
            node,
            modifier ->
        MarkdownCodeBlock(modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.commonTopPadding), node)
    }

    /**
     * The top-level heading gets the larger bigTitleHeaderPadding and the h1 style.
     */
    @JvmField
    val h1Node: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownHeader(
            modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.bigTitleHeaderPadding),
            node,
            LocalMarkdownTypography.current.h1,
        )
    }

    /**
     * h2 and h3 share titleHeaderPadding, while h4 to h6 drop to the common padding.
     */
    @JvmField
    val h2Node: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownHeader(modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.titleHeaderPadding), node, LocalMarkdownTypography.current.h2)
    }

    /**
     * Same padding as h2, differing only in the h3 text style.
     */
    @JvmField
    val h3Node: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownHeader(modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.titleHeaderPadding), node, LocalMarkdownTypography.current.h3)
    }

    /**
     * From h4 down, only the typography differs between heading levels.
     */
    @JvmField
    val h4Node: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownHeader(modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.commonTopPadding), node, LocalMarkdownTypography.current.h4)
    }

    /**
     * Uses common padding with the h5 style.
     */
    @JvmField
    val h5Node: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownHeader(modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.commonTopPadding), node, LocalMarkdownTypography.current.h5)
    }

    /**
     * Uses common padding with the h6 style.
     */
    @JvmField
    val h6Node: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownHeader(modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.commonTopPadding), node, LocalMarkdownTypography.current.h6)
    }

    /**
     * Setext headings reuse MarkdownHeader with the h1 and h2 paddings and styles. They also pass
     * SETEXT_CONTENT as the token type for the heading text.
     */
    @JvmField
    val setextH1Node: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownHeader(
            modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.bigTitleHeaderPadding),
            node,
            LocalMarkdownTypography.current.h1,
            MarkdownTokenTypes.SETEXT_CONTENT,
        )
    }

    /**
     * Mirrors h2Node's padding and style, adding the setext content token type.
     */
    @JvmField
    val setextH2Node: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownHeader(
            modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.titleHeaderPadding),
            node,
            LocalMarkdownTypography.current.h2,
            MarkdownTokenTypes.SETEXT_CONTENT,
        )
    }

    /**
     * The block quote receives the whole node, so its nested children are rendered inside
     * MarkdownBlockQuote.
     */
    @JvmField
    val blockQuoteNode: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownBlockQuote(modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.commonTopPadding), node)
    }

    /**
     * MarkdownParagraph takes the node first and the modifier second, the reverse of most element
     * calls here.
     */
    @JvmField
    val paragraphNode: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownParagraph(node, modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.commonTopPadding))
    }

    /**
     * Ordered and bullet lists differ only in the typography entry passed as style.
     */
    @JvmField
    val orderedListNode: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownOrderedList(modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.commonTopPadding), node, style = LocalMarkdownTypography.current.ordered)
    }

    /**
     * Uses the bullet style from LocalMarkdownTypography.
     */
    @JvmField
    val bulletListNode: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownBulletList(modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.commonTopPadding), node, style = LocalMarkdownTypography.current.bullet)
    }

    /**
     * Images use commonImgTopPadding rather than the text padding.
     */
    @JvmField
    val imageNode: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownImage(modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.commonImgTopPadding), node)
    }

    /**
     * The inserted image is aligned to the top start of a Box, and its width cap depends on the
     * window size class. For a 1000 dp wide window, the cap is 1000 dp when compact, 600 dp when
     * medium and 400 dp when expanded.
     */
    @JvmField
    val insertImageNode: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        Box(modifier = modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.commonImgTopPadding), contentAlignment = Alignment.TopStart) {
            // Larger windows cap the image to a smaller share of the window width
            WindowSizeContainer(
                compactContent = {
                    MarkdownInsertImage(Modifier.widthIn(max = kimiWindowSize.widthDp), node)
                },
                mediumContent = {
                    MarkdownInsertImage(Modifier.widthIn(max = kimiWindowSize.widthDp * 0.6F), node)
                },
                expandedContent = {
                    MarkdownInsertImage(Modifier.widthIn(max = kimiWindowSize.widthDp * 0.4F), node)
                },
            )
        }
    }

    /**
     * The modifier is forwarded as given, null included, with no default padding.
     */
    @JvmField
    val kimiRefNode: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownKimiRef(modifier, node)
    }

    /**
     * A null modifier becomes a bare Modifier, so no extra spacing is added.
     */
    @JvmField
    val kimiUnsupportedNode: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownKimiUnSupport(modifier ?: Modifier, node)
    }

    // Renders nothing; only registers the link definition with the reference handler
    @JvmField
    val linkReferenceNode: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, _ ->
        val label = node.children.firstOrNull { it.node.type == MarkdownElementTypes.LINK_LABEL }?.content
        if (label != null) {
            // When the definition has no destination child, null is stored for the label.
            val destination = node.children.firstOrNull { it.node.type == MarkdownElementTypes.LINK_DESTINATION }?.content
            // If no handler is provided in the composition, the label is dropped.
            LocalReferenceLinkHandler.current?.store(label, destination)
        }
    }

    /**
     * The default adds top spacing and stretches the divider to full width. A caller's modifier
     * replaces both, so it must set the width itself.
     */
    @JvmField
    val dividerNode: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { _, modifier ->
        MarkdownDivider(modifier ?: Modifier
            .padding(top = LocalMarkdownPadding.current.horizontalLinePadding)
            .fillMaxWidth()
        )
    }

    /**
     * By default the table gets tableHeaderPadding and full width; a supplied modifier overrides
     * both.
     */
    @JvmField
    val tableNode: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownTable(modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.tableHeaderPadding).fillMaxWidth(), node)
    }

    /**
     * Header cells get no default padding, so the table controls their spacing; only the
     * tableHeaderText style is applied.
     */
    @JvmField
    val tableHeaderTextNode: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownParagraph(node, modifier ?: Modifier, style = LocalMarkdownTypography.current.tableHeaderText)
    }

    /**
     * Body cells behave like header cells but use the tableText style.
     */
    @JvmField
    val tableTextNode: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownParagraph(node, modifier ?: Modifier, style = LocalMarkdownTypography.current.tableText)
    }

    /**
     * LaTeX blocks use the paragraph argument order (node first) and the common top padding.
     */
    @JvmField
    val latexBlockNode: @Composable (node: MarkdownTreeNode, modifier: Modifier?) -> Unit = { node, modifier ->
        MarkdownLatexBlock(node, modifier ?: Modifier.padding(top = LocalMarkdownPadding.current.commonTopPadding))
    }
}
