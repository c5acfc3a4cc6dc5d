/*
 * Renders a parsed Markdown syntax tree as Compose UI. The public entry forwards to a private
 * composable that resets shared per-message caches when the tree or text changes, and builds the
 * link map. It then publishes styling, handlers, element renderers and message identity through
 * composition locals. Rendering walks the tree: visitNode looks up a renderer for each node type
 * and falls back to acceptChildren, so renderers can call back into these functions for nested
 * content. The top-level inline content map and RefCache are process-wide state that every
 * rendered tree shares.
 */
package com.garnolio.kimichat.markdown2

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalFocusManager
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.markdown2.compose.LocalImageTransformer
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownAnnotator
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownDimens
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownElement
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownExtendedSpans
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownLatexImageClick
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownLinkMap
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownMessageCacheKey
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownMessageItem
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownMessageSectionIndex
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownMessageZoneIndex
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownPadding
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown2.compose.LocalReferenceLinkHandler
import com.garnolio.kimichat.markdown2.compose.elements.ref.RefCache
import com.garnolio.kimichat.markdown2.state.ImageTransformer
import com.garnolio.kimichat.markdown2.state.ImageTransformerImpl
import com.garnolio.kimichat.markdown2.state.MarkdownAnnotator
import com.garnolio.kimichat.markdown2.state.MarkdownColors
import com.garnolio.kimichat.markdown2.state.MarkdownDimens
import com.garnolio.kimichat.markdown2.state.MarkdownExtendedSpans
import com.garnolio.kimichat.markdown2.state.MarkdownPadding
import com.garnolio.kimichat.markdown2.state.MarkdownTypography
import com.garnolio.kimichat.markdown2.state.ReferenceLinkHandlerImpl
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.parser.LinkMap

val flavour = KFlavourDescriptor()

/**
 * A single global map that lives for the whole process; InnerMarkdown clears all of it whenever
 * any rendered tree or its text changes, including entries written while rendering other messages.
 */
val inlineTextContentMap = mutableMapOf<String, InlineTextContent>()

/**
 * Passes every argument straight through to InnerMarkdown, and the default styling and element map
 * are built during composition by their factory functions. Because modifier always gets passed and
 * defaults to a bare Modifier here, InnerMarkdown's fillMaxSize default never takes effect through
 * this entry point.
 */
@Composable
fun Markdown(
    content: String,
    rootASTNode: ASTNode,
    item: MessageItem,
    zoneIndex: Int = 0,
    sectionIndex: Int = 0,
    cacheKey: String,
    hasAddAnimation: Boolean = true,
    isShowingMenu: Boolean = false,
    colors: MarkdownColors = markdownColor(),
    typography: MarkdownTypography = markdownTypography(),
    modifier: Modifier = Modifier,
    padding: MarkdownPadding = markdownPadding(),
    dimens: MarkdownDimens = markdownDimens(),
    transformer: ImageTransformer = ImageTransformerImpl(),
    annotator: MarkdownAnnotator = markdownAnnotator(),
    spans: MarkdownExtendedSpans = markdownExtendedSpans(),
    components: Map<IElementType, @Composable (String, ASTNode) -> Unit> = markdownElements(),
    latexImageClick: ((ImageBundle) -> Unit)? = null
) {
    InnerMarkdown(
        content = content,
        rootASTNode = rootASTNode,
        colors = colors,
        item = item,
        zoneIndex = zoneIndex,
        sectionIndex = sectionIndex,
        cacheKey = cacheKey,
        hasAddAnimation = hasAddAnimation,
        isShowingMenu = isShowingMenu,
        typography = typography,
        modifier = modifier,
        padding = padding,
        dimens = dimens,
        transformer = transformer,
        annotator = annotator,
        spans = spans,
        components = components,
        latexImageClick = latexImageClick
    )
}

/**
 * Sets up caches and composition locals for one message section, then renders the root node inside
 * a clickable Column. Every renderer reached from visitNode reads its styling and message identity
 * from the locals provided here, so the tree must be visited inside the provider block.
 */
@Composable
private fun InnerMarkdown(
    content: String,
    rootASTNode: ASTNode,
    item: MessageItem,
    zoneIndex: Int,
    sectionIndex: Int,
    cacheKey: String,
    colors: MarkdownColors,
    hasAddAnimation: Boolean = true,
    isShowingMenu: Boolean = false,
    typography: MarkdownTypography,
    modifier: Modifier = Modifier.fillMaxSize(),
    padding: MarkdownPadding,
    dimens: MarkdownDimens,
    transformer: ImageTransformer,
    annotator: MarkdownAnnotator,
    spans: MarkdownExtendedSpans,
    components: Map<IElementType, @Composable (String, ASTNode) -> Unit>,
    latexImageClick: ((ImageBundle) -> Unit)? = null
) {

    // Reset per-message caches whenever the tree or its source text changes
    val linkMap = remember(rootASTNode, content) {
        inlineTextContentMap.clear()
        // The key joins item id, zone and section with underscores, so item "m1", zone 0 and
        // section 2 give "m1_0_2", which is reset to a new empty list.
        RefCache.cacheMap2[item.id + "_" + zoneIndex + "_" + sectionIndex] = mutableListOf()
        // Only the item id and section index are passed here, so the zone index plays no part in
        // this clearing step.
        RefCache.clearSection(item.id, sectionIndex)
        // As the last expression, the built LinkMap is the remembered value; it collects link
        // definitions from the tree and text so reference-style links can resolve.
        LinkMap.buildLinkMap(rootASTNode, content)
    }

    // A new ReferenceLinkHandlerImpl is constructed on each recomposition of this block, while
    // linkMap stays the same until the tree or content changes.
    CompositionLocalProvider(
        LocalMarkdownMessageCacheKey provides cacheKey,
        LocalMarkdownMessageZoneIndex provides zoneIndex,
        LocalMarkdownMessageSectionIndex provides sectionIndex,
        LocalMarkdownMessageItem provides item,
        LocalReferenceLinkHandler provides ReferenceLinkHandlerImpl(),
        LocalMarkdownPadding provides padding,
        LocalMarkdownDimens provides dimens,
        LocalMarkdownColors provides colors,
        LocalMarkdownTypography provides typography,
        LocalImageTransformer provides transformer,
        LocalMarkdownAnnotator provides annotator,
        LocalMarkdownExtendedSpans provides spans,
        LocalMarkdownElement provides components,
        LocalMarkdownLinkMap provides linkMap,
        LocalMarkdownLatexImageClick provides latexImageClick
    ) {
        // Read here in composable scope, because the onClick lambda below is not composable and
        // cannot read composition locals itself.
        val manager = LocalFocusManager.current
        // When animation is on, size changes from streamed or re-parsed content animate instead of
        // jumping.
        val newModifier = if (hasAddAnimation) {
            modifier.animateContentSize()
        } else {
            modifier
        }
        // composed lets the interaction source be remembered for each use of the modifier;
        // indication null means the click shows no visual feedback.
        val m = newModifier.composed {
            val interactionSource = remember { MutableInteractionSource() }
            clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClick = {
                    if (isShowingMenu) {
                        // The click only clears focus while a menu is showing and does nothing
                        // otherwise.
                        manager.clearFocus()
                    }
                },
            )
        }
        Column(modifier = m) {
            // Starts the recursive walk; each top-level block's renderer is emitted into this
            // Column in tree order.
            visitNode(rootASTNode, content)
        }
    }
}

/**
 * renders markdown base component
 */
@Composable
fun visitNode(node: ASTNode, content: String) {
    // If the map has no renderer for this node type, the run block renders the children directly
    // and returns early. This means a node with no renderer adds no UI of its own, and element
    // below only runs when a renderer was found.
    val element: @Composable (String, ASTNode) -> Unit =
        LocalMarkdownElement.current[node.type] ?: run {
            acceptChildren(node, content)
            return
        }
    element(content, node)
}

/**
 * renders each child node
 */
@Composable
fun acceptChildren(node: ASTNode, content: String) {
    // Children are visited in tree order, and each one goes back through visitNode, so the
    // recursion goes as deep as the tree.
    for (child in node.children) {
        visitNode(child, content)
    }
}

/**
 * text covered by this node, empty for block quote markers
 */
fun ASTNode.leafText(content: String): CharSequence =
    if (type == MarkdownTokenTypes.BLOCK_QUOTE) "" else getTextInNode(content)
