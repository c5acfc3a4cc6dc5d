/*
 * Renders a parsed Markdown syntax tree as a Compose column. The public entry point passes every
 * style and component setting to an inner composable. That composable resets this message zone's
 * reference caches, builds a link map once for each node and content pair, and publishes
 * everything through composition locals. Rendering then walks the tree depth-first. Each node type
 * is looked up in the element map from LocalMarkdownElement, and a node with no registered
 * composable falls through to its children. The module-level inlineTextContentMap and RefCache are
 * shared by every instance.
 */
package com.garnolio.kimichat.markdown2

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown.markdownColor
import com.garnolio.kimichat.markdown.markdownDimens
import com.garnolio.kimichat.markdown.markdownPadding
import com.garnolio.kimichat.markdown.markdownTypography
import com.garnolio.kimichat.markdown2.compose.LocalImageTransformer
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownAnnotator
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownDimens
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownElement
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownExtendedSpans
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownLinkMap
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownMessageCacheKey
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownMessageItem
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


@Composable
fun Markdown(
    content: String,
    node: ASTNode,
    item: MessageItem,
    zoneIndex: Int = 0,
    cacheKey: String,
    hasAddAnimation: Boolean = true,
    // style
    colors: MarkdownColors = markdownColor(),
    typography: MarkdownTypography = markdownTypography(),
    modifier: Modifier = Modifier,
    padding: MarkdownPadding = markdownPadding(),
    dimens: MarkdownDimens = markdownDimens(),
    // component
    transformer: ImageTransformer = ImageTransformerImpl(),
    annotator: MarkdownAnnotator = markdownAnnotator(),
    extendedSpans: MarkdownExtendedSpans = markdownExtendedSpans(),
    elements: Map<IElementType, @Composable (content: String, node: ASTNode) -> Unit> = markdownElements()
) {
    // The public `extendedSpans` argument becomes `spans` here. Because `modifier` defaults to
    // plain Modifier at this level, InnerMarkdown's own fillMaxSize default is never used through
    // this path.
    InnerMarkdown(
        content = content,
        node = node,
        item = item,
        zoneIndex = zoneIndex,
        cacheKey = cacheKey,
        colors = colors,
        typography = typography,
        padding = padding,
        dimens = dimens,
        transformer = transformer,
        annotator = annotator,
        spans = extendedSpans,
        elements = elements,
        modifier = modifier,
        hasAddAnimation = hasAddAnimation
    )
}

/**
 * This global map is shared by all Markdown instances. It is cleared inside InnerMarkdown's
 * remember block whenever any instance gets a new node or content.
 */
val inlineTextContentMap = mutableMapOf<String, InlineTextContent>()

@Composable
private fun InnerMarkdown(
    content: String,
    node: ASTNode,
    item: MessageItem,
    zoneIndex: Int,
    cacheKey: String,
    colors: MarkdownColors,
    hasAddAnimation: Boolean = true,
    typography: MarkdownTypography,
    modifier: Modifier = Modifier.fillMaxSize(),
    padding: MarkdownPadding,
    dimens: MarkdownDimens,
    // component
    transformer: ImageTransformer,
    annotator: MarkdownAnnotator,
    spans: MarkdownExtendedSpans,
    elements: Map<IElementType, @Composable (content: String, node: ASTNode) -> Unit>,
) {
    // Keyed on node and content, so the cache resets and the link-map build run only when either
    // changes. Recompositions with the same inputs reuse the stored LinkMap.
    val linkMap = remember(node, content) {
        inlineTextContentMap.clear()
        // reset the reference caches of this message zone before re-parsing
        val refCacheKey = item.data.id + "_" + zoneIndex
        // The key joins message id and zone, for example id "abc" in zone 2 gives "abc_2".
        // Removing and then adding the key rebuilds cacheMap as a new map holding a fresh empty
        // list, while cacheMap2 is updated in place.
        RefCache.cacheMap = RefCache.cacheMap - refCacheKey
        RefCache.cacheMap = RefCache.cacheMap + (refCacheKey to mutableListOf<String>())
        RefCache.cacheMap2[refCacheKey] = mutableListOf()
        // The link map built from the whole tree and content is the remembered value, so it is
        // also what LocalMarkdownLinkMap provides.
        LinkMap.Builder.buildLinkMap(node, content)
    }
    // Every local is set up before visitNode starts, so the element composables invoked during the
    // walk can read them. A new ReferenceLinkHandlerImpl is created on each recomposition of this
    // block.
    CompositionLocalProvider(
        LocalMarkdownMessageCacheKey provides cacheKey,
        LocalMarkdownMessageZoneIndex provides zoneIndex,
        LocalMarkdownMessageItem provides item,
        LocalReferenceLinkHandler provides ReferenceLinkHandlerImpl(),
        LocalMarkdownPadding provides padding,
        LocalMarkdownDimens provides dimens,
        LocalMarkdownColors provides colors,
        LocalMarkdownTypography provides typography,
        LocalImageTransformer provides transformer,
        LocalMarkdownAnnotator provides annotator,
        LocalMarkdownExtendedSpans provides spans,
        LocalMarkdownElement provides elements,
        LocalMarkdownLinkMap provides linkMap,
    ) {
        // When enabled, changes in the column's size animate instead of jumping.
        val mmodifer = if (hasAddAnimation) modifier.animateContentSize() else modifier
        Column(
            modifier = mmodifer,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            visitNode(
                astNode = node,
                content = content
            )
        }
    }
}

@Composable
fun visitNode(
    astNode: ASTNode,
    content: String,
) {
    Log.e("Markdown") { "MarkdownVisitor visitNode ${astNode.type}" }
    val elements = LocalMarkdownElement.current[astNode.type]
    // invoke returns Unit, which is non-null, so the `?:` branch runs only when no composable is
    // registered for the type. A registered type therefore owns its whole subtree, and an
    // unregistered wrapper node just recurses into its children.
    elements?.invoke(content, astNode) ?: acceptChildren(astNode, content)
}

@Composable
fun acceptChildren(
    astNode: ASTNode,
    content: String,
) {
    // Children are visited in source order, so siblings appear top to bottom in the Column.
    astNode.children.forEach {
        visitNode(it, content)
    }
}

/**
 * Offsets in the node point into `content`, so the caller must pass the same string that was
 * parsed. Block-quote marker tokens return empty text, and every other node returns its source
 * slice.
 */
fun ASTNode.leafText(content: String): CharSequence {
    return when (this.type) {
        MarkdownTokenTypes.BLOCK_QUOTE -> ""
        else -> getTextInNode(content)
    }
}
