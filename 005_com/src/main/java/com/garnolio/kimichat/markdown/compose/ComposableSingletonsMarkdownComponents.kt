/*
 * Holds one composable renderer per kind of markdown block. Every renderer has the same shape,
 * taking a tree node and an optional modifier, so any of them can be stored and chosen
 * interchangeably. When the caller's modifier is null, most renderers build a default top padding
 * from LocalMarkdownPadding. They also pick a text style from LocalMarkdownTypography before
 * handing the node to an element composable. The only shared state is read from composition
 * locals, and the reference-link handler receives link definitions as they are composed.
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
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.markdown.compose.elements.MarkdownBlockQuote
import com.garnolio.kimichat.markdown.compose.elements.MarkdownCodeBlock
import com.garnolio.kimichat.markdown.compose.elements.MarkdownCodeFence
import com.garnolio.kimichat.markdown.compose.elements.MarkdownDivider
import com.garnolio.kimichat.markdown.compose.elements.MarkdownHeader
import com.garnolio.kimichat.markdown.compose.elements.MarkdownImage
import com.garnolio.kimichat.markdown.compose.elements.MarkdownInsertImage
import com.garnolio.kimichat.markdown.compose.elements.MarkdownKimiRef
import com.garnolio.kimichat.markdown.compose.elements.MarkdownKimiUnSupport
import com.garnolio.kimichat.markdown.compose.elements.MarkdownLatexBlock
import com.garnolio.kimichat.markdown.compose.elements.MarkdownBulletList
import com.garnolio.kimichat.markdown.compose.elements.MarkdownOrderedList
import com.garnolio.kimichat.markdown.compose.elements.MarkdownParagraph
import com.garnolio.kimichat.markdown.compose.elements.MarkdownText
import com.garnolio.kimichat.ui.components.WindowSizeContainer
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import unnamed.MarkdownTable

/**
 * Each renderer is a val on a singleton object, so the same lambda instance is reused for every
 * node of its kind rather than being rebuilt per call.
 */
internal object ComposableSingletonsMarkdownComponents {

    /**
     * A non-null modifier replaces the default padding entirely instead of adding to it. A caller
     * that passes a bare Modifier therefore gets no top spacing.
     */
    internal val bulletListNode: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.commonTopPadding
            )
            MarkdownBulletList(modifier, node, style = LocalMarkdownTypography.current.bullet)
        }

    /**
     * From h4 down, headers use commonTopPadding, the same as body blocks. h2 and h3 use
     * titleHeaderPadding, and h1 uses bigTitleHeaderPadding, so heading spacing has three tiers.
     */
    internal val h4Node: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.commonTopPadding
            )
            MarkdownHeader(modifier, node, LocalMarkdownTypography.current.h4)
        }

    internal val h3Node: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.titleHeaderPadding
            )
            MarkdownHeader(modifier, node, LocalMarkdownTypography.current.h3)
        }

    internal val h5Node: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.commonTopPadding
            )
            MarkdownHeader(modifier, node, LocalMarkdownTypography.current.h5)
        }

    internal val h6Node: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.commonTopPadding
            )
            MarkdownHeader(modifier, node, LocalMarkdownTypography.current.h6)
        }

    /**
     * The fallback adds fillMaxWidth after the top padding. A caller-supplied modifier must carry
     * its own width constraint if the table should still span the row.
     */
    internal val tableNode: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.tableHeaderPadding
            ).fillMaxWidth()
            MarkdownTable(modifier, node)
        }

    /**
     * Cell renderers default to a plain Modifier with no top padding, so cell text sits flush
     * inside the table. Header and body cells differ only in the typography entry they select.
     */
    internal val tableHeaderTextNode: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier
            MarkdownParagraph(
                node,
                modifier,
                style = LocalMarkdownTypography.current.tableHeaderText
            )
        }

    internal val tableTextNode: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier
            MarkdownParagraph(
                node,
                modifier,
                style = LocalMarkdownTypography.current.tableText
            )
        }


    /**
     * The setext header shares h2 typography and title padding with h2Node. Unlike the ATX form,
     * it passes MarkdownTokenTypes.SETEXT_CONTENT as an extra argument to MarkdownHeader.
     */
    internal val setextH2Node: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.titleHeaderPadding
            )
            MarkdownHeader(
                modifier,
                node,
                LocalMarkdownTypography.current.h2,
                MarkdownTokenTypes.SETEXT_CONTENT
            )
        }

    /**
     * The modifier is passed through unchanged, including null, and no default padding is applied
     * here.
     */
    internal val kimiRefNode: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node, modifier ->
            MarkdownKimiRef(modifier, node)
        }

    /**
     * The ordered list follows the bullet list pattern: commonTopPadding by default, with the
     * ordered style taken from typography.
     */
    internal val orderedListNode: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.commonTopPadding
            )
            MarkdownOrderedList(
                modifier,
                node,
                style = LocalMarkdownTypography.current.ordered
            )
        }

    // Registers the reference definition's label and destination with the handler.
    internal val linkReferenceNode: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, _: Modifier? ->
            val linkLabel = node.children.firstOrNull { it.node.type == MarkdownElementTypes.LINK_LABEL }?.content
            if (linkLabel != null) {
                // The destination is looked up only after a label is found. If the definition has
                // no LINK_DESTINATION child, null is stored for that label.
                val linkDestination =
                    node.children.firstOrNull { it.node.type == MarkdownElementTypes.LINK_DESTINATION }?.content
                // When no handler is provided, the safe call skips storing. The definition is then
                // dropped silently, and in either case nothing is drawn for the node.
                LocalReferenceLinkHandler.current?.store(
                    linkLabel,
                    linkDestination
                )
            }
            Unit
        }

    /**
     * Inserted images default to commonImgTopPadding, the same spacing as imageNode, rather than
     * the body-text padding.
     */
    internal val insertImageNode: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node, modifier ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.commonImgTopPadding
            )
            Box(
                modifier = modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // Three width caps are supplied, one for each named layout. Compact allows the
                // full window width, medium 60 percent and expanded 40 percent. For a window
                // 1000dp wide, the caps come to 1000dp, 600dp and 400dp. widthIn only sets a
                // maximum, so a smaller image keeps its size and stays at the top-left of the Box.
                WindowSizeContainer(
                    compactContent = {
                        MarkdownInsertImage(
                            Modifier.widthIn(max = getKimiWindowSize().widthDp),
                            node
                        )
                    },
                    mediumContent = {
                        MarkdownInsertImage(
                            Modifier.widthIn(max = getKimiWindowSize().widthDp * 0.6f),
                            node
                        )
                    },
                    expandedContent = {
                        MarkdownInsertImage(
                            Modifier.widthIn(max = getKimiWindowSize().widthDp * 0.4f),
                            node
                        )
                    }
                )
            }
        }


    // Renders nothing for this node type.
    internal val emptyNode: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { _: MarkdownTreeNode, _: Modifier? ->
        }

    /**
     * With a null modifier, the fallback is a plain Modifier with no top padding, unlike most
     * block renderers.
     */
    internal val kimiUnsupportedNode: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            MarkdownKimiUnSupport(modifier ?: Modifier, node)
        }
    /**
     * Both h2 and h3 use titleHeaderPadding, so they get the same top spacing and differ only in
     * typography.
     */
    internal val h2Node: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.titleHeaderPadding
            )
            MarkdownHeader(modifier, node, LocalMarkdownTypography.current.h2)
        }
    /**
     * The code fence gets the common top padding. No typography is chosen here, so the element
     * composable's own styling applies.
     */
    internal val codeFenceNode: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.commonTopPadding
            )
            MarkdownCodeFence(modifier, node)
        }
    /**
     * The setext H1 mirrors h1Node's big title padding and h1 style, but adds SETEXT_CONTENT as
     * the extra MarkdownHeader argument.
     */
    internal val setextH1Node: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.bigTitleHeaderPadding
            )
            MarkdownHeader(
                modifier,
                node,
                LocalMarkdownTypography.current.h1,
                MarkdownTokenTypes.SETEXT_CONTENT
            )
        }
    /**
     * MarkdownLatexBlock takes the node first and the modifier second, the reverse of most element
     * calls in this object.
     */
    internal val latexBlockNode: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.commonTopPadding
            )
            MarkdownLatexBlock(node, modifier)
        }
    /**
     * The divider ignores the node entirely. It uses horizontalLinePadding and fills the width by
     * default, so the line spans the row.
     */
    internal val dividerNode: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { _: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.horizontalLinePadding
            ).fillMaxWidth()
            MarkdownDivider(modifier)
        }
    /**
     * No style is passed, so the paragraph uses MarkdownParagraph's own default text style rather
     * than a typography entry.
     */
    internal val paragraphNode: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.commonTopPadding
            )
            MarkdownParagraph(node, modifier)
        }

    /**
     * The block quote receives only the modifier and node, with commonTopPadding as the default
     * spacing.
     */
    internal val blockQuoteNode: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.commonTopPadding
            )
            MarkdownBlockQuote(modifier, node)
        }
    internal val codeBlockNode: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.commonTopPadding
            )
            MarkdownCodeBlock(modifier, node)
        }
    /**
     * Plain images default to commonImgTopPadding. Unlike insertImageNode, no width cap or
     * window-size handling is applied here.
     */
    internal val imageNode: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.commonImgTopPadding
            )
            MarkdownImage(modifier, node)
        }
    /**
     * h1 takes the largest header spacing, bigTitleHeaderPadding.
     */
    internal val h1Node: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.bigTitleHeaderPadding
            )
            MarkdownHeader(modifier, node, LocalMarkdownTypography.current.h1)
        }
    /**
     * The node's content is wrapped in an AnnotatedString with no spans of its own. The node's
     * isLastChild flag and end offset are passed along with it. If LocalMarkdownExtendedSpans is
     * absent or its extendedSpans is null, null is passed. Otherwise that function is invoked on
     * every composition of this node.
     */
    internal val textNode: @Composable (MarkdownTreeNode, Modifier?) -> Unit =
        { node: MarkdownTreeNode, modifier: Modifier? ->
            val modifier = modifier ?: Modifier.padding(
                top = LocalMarkdownPadding.current.commonTopPadding
            )
            MarkdownText(
                AnnotatedString(node.content),
                node.isLastChild,
                modifier,
                node.node.endOffset,
                extendedSpans = LocalMarkdownExtendedSpans.current?.extendedSpans?.invoke()
            )
        }
}
