/*
 * Renders a parsed markdown tree with Compose and provides helpers for it. Markdown places
 * styling, element renderers, the link map and click callbacks into composition locals, and then
 * hands the tree to visitNode. visitNode looks up a renderer in the element map that Markdown
 * provided, keyed by the node's unwrapped type; when a type has no renderer, it walks that node's
 * children instead. buildLinkedMap memoizes link definitions, getLatexText extracts formula
 * source, and the parser extension adds the failing text to parse errors. inlineTextContentMap is
 * global and shared by every caller.
 */
@file:JvmName("MarkdownKt")

package com.garnolio.kimichat.markdown

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.xml.XmlTag
import com.garnolio.kimichat.markdown.compose.LocalImageTransformer
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalMarkdownDimens
import com.garnolio.kimichat.markdown.compose.LocalMarkdownElement
import com.garnolio.kimichat.markdown.compose.LocalMarkdownExtendedSpans
import com.garnolio.kimichat.markdown.compose.LocalMarkdownImagePreviewClick
import com.garnolio.kimichat.markdown.compose.LocalMarkdownLinkMap
import com.garnolio.kimichat.markdown.compose.LocalMarkdownMarkdownProviderData
import com.garnolio.kimichat.markdown.compose.LocalMarkdownPadding
import com.garnolio.kimichat.markdown.compose.LocalMarkdownRefPreviewClick
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown.compose.LocalMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.LocalReferenceLinkHandler
import com.garnolio.kimichat.markdown.compose.LocalTtsReadingParagraphClick
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.trim
import com.garnolio.kimichat.markdown.compose.elements.ref.RefCache
import com.garnolio.kimichat.markdown.parser.LATEX_BLOCK_END
import com.garnolio.kimichat.markdown.parser.LATEX_BLOCK_START
import com.garnolio.kimichat.markdown.parser.LATEX_INLINE_END
import com.garnolio.kimichat.markdown.parser.LATEX_INLINE_START
import com.garnolio.kimichat.markdown.parser.XmlElementType
import com.garnolio.kimichat.markdown.state.ImageTransformer
import com.garnolio.kimichat.markdown.state.ImageTransformerImpl
import com.garnolio.kimichat.markdown.state.MarkdownColors
import com.garnolio.kimichat.markdown.state.MarkdownDimens
import com.garnolio.kimichat.markdown.state.MarkdownExtendedSpans
import com.garnolio.kimichat.markdown.state.MarkdownPadding
import com.garnolio.kimichat.markdown.state.MarkdownTypography
import com.garnolio.kimichat.markdown.state.ReferenceLinkHandlerImpl
import com.garnolio.kimichat.ui.LocalBlockUIData
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.safeClearFocus
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownParsingException
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.intellij.markdown.parser.LinkMap
import org.intellij.markdown.parser.MarkdownParser

val flavour = KFlavourDescriptor()

/**
 * A process-wide snapshot map, so composables that read an entry recompose when that entry is
 * later added or replaced.
 */
val inlineTextContentMap: SnapshotStateMap<String, InlineTextContent> = mutableStateMapOf()

/**
 * A 1sp by 1sp placeholder, centered on the text line, whose content lambda draws nothing.
 */
val errorInlineTextContent: InlineTextContent =
    InlineTextContent(
        placeholder = Placeholder(
            width = 1.sp,
            height = 1.sp,
            placeholderVerticalAlign = PlaceholderVerticalAlign.Center
        )
    ) { }

/**
 * Chooses between two paths from LocalMarkdownUIConfig: a height-capped LazyColumn with one item
 * per top-level child, or a plain Column that renders the whole tree and trims 12dp from its top.
 */
@Composable
fun Markdown(
    modifier: Modifier = Modifier,
    root: MarkdownTreeNode,
    markdownProviderData: MarkdownProviderData = MarkdownProviderData(),
    hasAddAnimation:Boolean = true,
    colors: MarkdownColors = markdownColor(),
    typography: MarkdownTypography = markdownTypography(),
    padding: MarkdownPadding = markdownPadding(),
    dimens: MarkdownDimens = markdownDimens(),
    imageTransformer: ImageTransformer = remember { ImageTransformerImpl() },
    extendedSpans: MarkdownExtendedSpans = markdownExtendedSpans(),
    elements: Map<IElementType, @Composable (MarkdownTreeNode, Modifier?) -> Unit> = markdownElements(),
    lazyListRenderState: LazyListState = rememberLazyListState(),
    linkedMap: LinkMap = buildLinkedMap(root),
    imagePreviewClick: ((ImagePreviewRoute) -> Unit)? = null,
    ttsReadingClick: ((Int, Int) -> Unit)? = null,
    refPreviewClick: ((ReferenceData) -> Unit)? = { message ->
        KimiEventBusCore.emit(ChatViewModel.referenceClick, message)
    },
) {

    val blockUiData = LocalBlockUIData.current
    val messageUIData = LocalMessageUIData.current

    // The keyed remember runs its block during composition each time the markdown text changes.
    // The block's only job is the side effect of clearing the RefCache section for this message
    // and block, so it returns null.
    remember(root.content) {
        RefCache.clearSection(messageUIData.id, blockUiData.id)
        null
    }

    // The handler is recreated only when the message id changes. Recomposition, or new content for
    // the same message, keeps the existing instance.
    val refHandler = remember(messageUIData.id) {
        ReferenceLinkHandlerImpl()
    }

    CompositionLocalProvider(
        LocalReferenceLinkHandler provides refHandler,
        LocalMarkdownPadding provides padding,
        LocalMarkdownDimens provides dimens,
        LocalMarkdownColors provides colors,
        LocalMarkdownTypography provides typography,
        LocalImageTransformer provides imageTransformer,
        LocalMarkdownExtendedSpans provides extendedSpans,
        LocalMarkdownElement provides elements,
        LocalMarkdownLinkMap provides linkedMap,
        LocalMarkdownImagePreviewClick provides imagePreviewClick,
        LocalMarkdownMarkdownProviderData provides markdownProviderData,
        LocalTtsReadingParagraphClick provides ttsReadingClick,
        LocalMarkdownRefPreviewClick provides refPreviewClick,
    ) {
        val focusManager = LocalFocusManager.current
        // Cuts 12dp off the measured height and shifts the content up by the same amount
        val layoutModifier = Modifier.layout { measurable, constraints ->
            val placeable = measurable.measure(constraints)

            // Worked example: with a measured height of 100px at density 2, 12dp is 24px, so the
            // layout reports 76px. When content is shorter than 12dp, coerceAtLeast clamps the
            // height to 0 rather than a negative size.
            val adjustedHeight = placeable.height - 12.dp.roundToPx()

            layout(
                width = placeable.width,
                height = adjustedHeight.coerceAtLeast(0)
            ) {
                // The negative y offset moves the first 12dp of the content above the layout's own
                // bounds, which matches the height removed above.
                placeable.place(0, (-12).dp.roundToPx())
            }
        }
        val markdownUIConfig = LocalMarkdownUIConfig.current

        // In the lazy path the trimming layoutModifier and the size animation are not applied.
        if (markdownUIConfig.lazyMarkdownRenderConfig.enable) {
            LazyColumn(
                modifier = modifier.heightIn(
                    max = if (markdownUIConfig.lazyMarkdownRenderConfig.fullScreen) {
                        // In full-screen mode the list may grow to the window height; otherwise it
                        // is capped at a third of it. For example, a 900dp window gives a 300dp
                        // maximum.
                        getKimiWindowSize().heightDp
                    } else {
                        getKimiWindowSize().heightDp / 3
                    }
                ),
                state = lazyListRenderState,
                userScrollEnabled = markdownUIConfig.lazyMarkdownRenderConfig.userScrollEnabled
            ) {
                // Each top-level child becomes its own lazy item, so only visible blocks are
                // composed. Tapping an item clears focus on every platform.
                items(root.children) { item ->
                    Column(modifier = Modifier.noRippleClickable {
                        focusManager.safeClearFocus()
                    }) {
                        visitNode(item)
                    }
                }
            }
        } else {
            // When enabled, height changes animate over 300ms with linear easing.
            val addModifier = if(hasAddAnimation){
                 Modifier.animateContentSize(animationSpec = tween(300, easing = LinearEasing))
            }
            else{
                Modifier
            }
            // Modifiers earlier in the chain wrap later ones. The caller's modifier therefore
            // wraps the 12dp-trimmed size, while the click handler and animation wrap both.
            Column(
                modifier = addModifier
                    .noRippleClickable {
                        // On desktop a tap leaves focus unchanged.
                        if (!isDesktop) {
                            focusManager.safeClearFocus()
                        }
                    }
                    .then(modifier)
                    .then(layoutModifier)
            ) {
                visitNode(root)
            }
        }
    }
}

/**
 * 各级MarkdwonRender的入口，各AST节点：
 * 定义在 [elements]
 */
@Composable
fun visitNode(node: MarkdownTreeNode, modifier: Modifier? = null) {
    // The lookup uses fixedType, so nodes wrapped as XML elements dispatch to the renderer of
    // their inner type.
    val action = LocalMarkdownElement.current[node.node.fixedType]

    // With no renderer, the node's children are rendered one by one and the modifier is not passed
    // on. Containers without a renderer therefore still show their content.
    if (action == null) acceptChildren(node)

    else action(node, modifier)
}

@Composable
fun acceptChildren(node: MarkdownTreeNode) {
    for (child in node.children) {
        visitNode(child)
    }
}

/**
 * Returns the inner element type held by an XmlElementType, and the node's own type for every
 * other node.
 */
val ASTNode.fixedType: IElementType
    get() = (type as? XmlElementType)?.type ?: type

/**
 * Null for any node whose type is not an XmlElementType.
 */
val ASTNode.xmlTag: XmlTag?
    get() {
        return (type as? XmlElementType)?.data
    }


/**
 * 链接映射构建器
 */
@Composable
fun buildLinkedMap(root: MarkdownTreeNode): LinkMap {
    // Counting LINK_DEFINITION nodes walks the whole tree on every content change. With no
    // definitions the more expensive LinkMap below is only rebuilt when that count changes; once
    // any exist it is rebuilt on every content change, so edited targets are picked up.
    val linkDefinitionCount = remember(root.content) {
        root.findChildrenOfTypeRecursive(MarkdownElementTypes.LINK_DEFINITION).size
    }

    return remember(linkDefinitionCount, if (linkDefinitionCount > 0) root.content else null) {
        // The map is built from the root AST node together with the full source text, which the
        // AST offsets point into.
        LinkMap.Builder.buildLinkMap(root.node, root.content)
    }
}


/**
 * Drops BLOCK_QUOTE token children, then passes the rest to the trim helper with a predicate that
 * matches dollar signs, LaTeX block and inline delimiters, whitespace, EOL and hard line breaks.
 * The content of the remaining nodes is concatenated with no separator.
 */
fun MarkdownTreeNode.getLatexText(): String =
    children
        .filter { it.node.type != MarkdownTokenTypes.BLOCK_QUOTE }
        .trim {
            it.node.type == GFMTokenTypes.DOLLAR
                    || it.node.type == LATEX_BLOCK_START
                    || it.node.type == LATEX_BLOCK_END
                    || it.node.type == LATEX_INLINE_START
                    || it.node.type == LATEX_INLINE_END
                    || it.node.type == MarkdownTokenTypes.WHITE_SPACE
                    || it.node.type == MarkdownTokenTypes.EOL
                    || it.node.type == MarkdownTokenTypes.HARD_LINE_BREAK
        }
        .joinToString(separator = "") { it.content }

/**
 * The `from` label is used only in the error message. A successful parse returns the tree
 * unchanged.
 */
fun MarkdownParser.buildMarkdownTreeFromString(text: String, from:String): ASTNode {
    try {
        return buildMarkdownTreeFromString(text)
    } catch (e: MarkdownParsingException) {
        // The original exception is attached with initCause, so its stack trace is kept under the
        // new message.
        throw MarkdownParsingException(
            buildString {
                append("from: $from, len: ${text.length}, text: {begin}")
                // Text of up to 64 characters is included whole. Longer text keeps 32 characters
                // from each end; for a 100-character input that is substring(0, 32), " ... ", then
                // substring(68, 100).
                val limit =64

                if (text.length<=limit){
                    append(text)
                }
                else{
                    append(text.substring(0,limit/2))
                    append(" ... ")
                    append(text.substring(text.length-(limit/2),text.length))
                }
                append("{end}")
            }
        ).initCause(e)
    }
}
