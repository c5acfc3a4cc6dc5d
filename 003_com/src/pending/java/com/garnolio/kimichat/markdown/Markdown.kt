/*
 * Turns a parsed markdown syntax tree and its source text into Compose UI. Markdown publishes the
 * styling, element map, link map, message data and callbacks as composition locals. It then
 * renders the tree in one of two ways: lazily, one top-level child per item in a height-capped
 * LazyColumn, or all at once in an animated Column. visitNode reads the element map from those
 * locals for each node and, when no entry matches, falls back to acceptChildren, which recurses
 * into the children. The ASTNode extensions unwrap XML-wrapped node types and pull node text out
 * of the source with offset checks.
 */
package com.garnolio.kimichat.markdown

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.xml.XmlTag
import com.garnolio.kimichat.markdown.compose.MarkdownComponentModel
import com.garnolio.kimichat.markdown.compose.*
import com.garnolio.kimichat.markdown.compose.elements.ref.RefCache
import com.garnolio.kimichat.markdown.parser.XmlElementType
import com.garnolio.kimichat.markdown.state.ImageTransformer
import com.garnolio.kimichat.markdown.state.ImageTransformerImpl
import com.garnolio.kimichat.markdown.state.MarkdownAnnotator
import com.garnolio.kimichat.markdown.state.MarkdownColors
import com.garnolio.kimichat.markdown.state.MarkdownDimens
import com.garnolio.kimichat.markdown.state.MarkdownExtendedSpans
import com.garnolio.kimichat.markdown.state.MarkdownPadding
import com.garnolio.kimichat.markdown.state.MarkdownTypography
import com.garnolio.kimichat.markdown.state.ReferenceLinkHandlerImpl

import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.parser.LinkMap

/**
 * Markdown parse rule
 */
val flavour = KFlavourDescriptor()

/**
 * A single top-level map shared by every caller in the process; as a snapshot state map,
 * composables that read it recompose when entries change.
 */
val inlineTextContentMap = mutableStateMapOf<String, InlineTextContent>()

@Composable
fun Markdown(
    modifier: Modifier = Modifier,
    markdownComponentModel: MarkdownComponentModel,
    data: MarkdownProviderData,
    hasAddAnimation: Boolean = true,
    colors: MarkdownColors = markdownColor(),
    typography: MarkdownTypography = markdownTypography(),
    padding: MarkdownPadding = markdownPadding(),
    dimens: MarkdownDimens = markdownDimens(),
    transformer: ImageTransformer = ImageTransformerImpl(),
    annotator: MarkdownAnnotator = markdownAnnotator(),
    spans: MarkdownExtendedSpans = markdownExtendedSpans(),
    map: Map<IElementType, @Composable (MarkdownComponentModel) -> Unit> = markdownElements(),
    lazyListRenderState: LazyListState = rememberLazyListState(),
    previewClickCallback: ((ImagePreviewRoute) -> Unit)? = null,
    ttsReadingParagraphCallback: ((Int, Int) -> Unit)? = null,
    refClick: (ReferenceData) -> Unit = {
        KimiEventBusCore.emit(
            ChatViewModel.referenceClick,
            it
        )
    },
) {
    val model = markdownComponentModel
    // Keyed on node and content, so the cache reset and link-map build run only when the tree or
    // text changes, not on every recomposition.
    val linkMap = remember(model.node, model.content) {
        // The key joins message id, zone index and section index, e.g. id "m1", zone 0, section 2
        // gives "m1_0_2". Each rebuild swaps in a fresh empty list for that key.
        RefCache.cacheMap2[data.messageItem.id + "_" + data.messageZoneIndex + "_" + data.messageSectionIndex] =
            arrayListOf()
        RefCache.clearSection(data.messageItem.id, data.messageSectionIndex)
        LinkMap.Builder.buildLinkMap(model.node, model.content)
    }

    // Every composable below reads its settings from these locals, so a custom map passed in
    // changes which composable renders each node type. A new ReferenceLinkHandlerImpl is created
    // on each recomposition of this block.
    CompositionLocalProvider(
        LocalReferenceLinkHandler provides ReferenceLinkHandlerImpl(),
        LocalMarkdownPadding provides padding,
        LocalMarkdownDimens provides dimens,
        LocalMarkdownColors provides colors,
        LocalMarkdownTypography provides typography,
        LocalImageTransformer provides transformer,
        LocalMarkdownAnnotator provides annotator,
        LocalMarkdownExtendedSpans provides spans,
        LocalMarkdownElement provides map,
        LocalMarkdownLinkMap provides linkMap,
        LocalMarkdownImagePreviewClick provides previewClickCallback,
        LocalMarkdownMarkdownProviderData provides data,
        LocalTtsReadingParagraphClick provides ttsReadingParagraphCallback,
        LocalMarkdownRefPreviewClick provides refClick,
    ) {

        val focusManager = LocalFocusManager.current
        // Trims 12dp off the bottom and shifts the content up by 12dp
        val removeBlockSpaceModifier = Modifier.layout { measurable, constraints ->
            val p = measurable.measure(constraints)
            // Example: a 100dp-tall measurement reports 88dp and is drawn from -12dp. A
            // measurement under 12dp reports 0 instead of a negative height.
            layout(p.width, (p.height - 12.dp.roundToPx()).coerceAtLeast(0)) {
                p.place(0, (-12).dp.roundToPx())
            }
        }
        val config = LocalMarkdownUIConfig.current
        // The lazy path ignores hasAddAnimation and removeBlockSpaceModifier.
        if (config.lazyMarkdownRenderConfig.enable) {
            // With a 900dp window, full screen caps the list at 900dp, otherwise at 300dp.
            val heightLimit = if (config.lazyMarkdownRenderConfig.fullScreen)
                getKimiWindowSize().heightDp
            else
                getKimiWindowSize().heightDp / 3
            // When false, the list does not respond to user scrolling, but its state can still be
            // driven through lazyListRenderState.
            val userScrollEnable = config.lazyMarkdownRenderConfig.userScrollEnabled
            LazyColumn(
                modifier = modifier.heightIn(max = heightLimit),
                state = lazyListRenderState,
                userScrollEnabled = userScrollEnable
            ) {
                // Only the root's direct children become list items and no keys are given, so
                // items are tracked by position. Deeper nodes render inside each item through
                // visitNode.
                items(model.node.children) {
                    Column(
                        modifier = Modifier.noRippleClickable(
                            focusRequestKingClick = true,
                            focusManager = focusManager
                        )
                    ) {
                        // The child is visited directly, not the root, so no entry for the root's
                        // type is looked up in this mode.
                        visitNode(it, model.content)
                    }
                }
            }
        } else {
            // Size changes, such as text growing as it arrives, animate linearly over 300ms.
            val animationModifier = if (hasAddAnimation)
                Modifier.animateContentSize(tween(durationMillis = 300, easing = LinearEasing))
            else
                Modifier
            // Animation and click handling wrap the caller's modifier, and the 12dp trim is
            // applied innermost, to the content itself.
            Column(
                modifier = animationModifier
                    .noRippleClickable(
                        focusRequestKingClick = true,
                        focusManager = focusManager
                    )
                    .then(modifier)
                    .then(removeBlockSpaceModifier),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Here the root itself goes through visitNode, so a map entry for the root's type
                // would render the whole tree.
                visitNode(model.node, model.content)
            }
        }
    }
}

@Composable
fun visitNode(
    node: ASTNode,
    content: String,
) {
    // Lookup uses fixedType, so an XML-wrapped node matches the entry for its inner type.
    val composable = LocalMarkdownElement.current[node.fixedType]
    // A matched composable takes over the whole subtree: children are not visited unless that
    // composable calls acceptChildren or visitNode itself. Only unmatched nodes fall through to
    // their children.
    composable?.invoke(MarkdownComponentModel(content, node))
        ?: acceptChildren(node, content)
}

val ASTNode.fixedType: IElementType
    get() {
        // The local copy lets the `is` check smart-cast the type below.
        val type = type
        // An XmlElementType with a null inner type is returned as itself, so it can still match a
        // map entry keyed on the wrapper.
        return if (type is XmlElementType) {
            type.type ?: type
        } else {
            type
        }
    }

val ASTNode.xmlTag: XmlTag?
    get() {
        val type = type
        return if (type is XmlElementType) {
            // Non-XML nodes never carry a tag, so callers get null for them.
            type.data
        } else {
            null
        }
    }

/**
 * Recursive function iterating over all node's children
 * and calling [visitNode]
 *
 * @property node [ASTNode]
 */
@Composable
fun acceptChildren(
    node: ASTNode,
    content: String,
) {
    // Children are visited in tree order, so they render top to bottom as they appear in the
    // source.
    node.children.forEach {
        visitNode(it, content)
    }
}

/**
 * Method to return the node's text, but removing BLOCK_QUOTE symbols ("> ")
 *
 * @property content [String]
 * @return [CharSequence]
 */
fun ASTNode.leafText(content: String): CharSequence {
    // A BLOCK_QUOTE token is the quote marker itself, so it contributes no text.
    if (type == MarkdownTokenTypes.BLOCK_QUOTE) return ""
    return safeGetTextInNode(content)
}

/**
 * Safe version of getTextInNode that validates offsets before calling it
 *
 * @property content [String]
 * @return [CharSequence]
 */
fun ASTNode.safeGetTextInNode(content: String): CharSequence {
    // Validate offsets before calling getTextInNode
    return if (startOffset >= 0 && startOffset <= endOffset && endOffset <= content.length) {
        // Reached only when 0 <= startOffset <= endOffset <= content.length. An empty range (start
        // equal to end) is allowed and yields empty text.
        getTextInNode(content)
    } else {
        // If offsets are invalid, check if we're in debug mode
        if (AppEnv.isDebug()) {
            // In debug mode, throw an exception for better debugging
            throw IllegalArgumentException("Invalid node offsets: startOffset=$startOffset, endOffset=$endOffset, text length=${content.length}, text=$content")
        } else {
            // Otherwise return an empty string to avoid breaking the flow
            ""
        }
    }
}
