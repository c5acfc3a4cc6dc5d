/*
 * Renders a parsed markdown tree in Compose. It publishes styling, per-type element renderers,
 * link definitions and click callbacks through composition locals, then hands each node to the
 * renderer registered for its type. Markdown takes one of two layouts. When the lazy render config
 * is enabled, it puts the root's children in a height-capped LazyColumn. Otherwise it draws the
 * whole tree in a Column whose top 12dp is trimmed away. visitNode and acceptChildren form a
 * recursive walk: a node with a renderer passes control to that renderer, and a node without one
 * has its children visited in order. Helpers build the link map, strip LaTeX delimiters from a
 * node's text, and rethrow parser failures with a short excerpt of the input.
 */
package com.garnolio.kimichat.markdown

import androidx.compose.runtime.Composable
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.LocalFocusManager
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.common.bus.KimiEventBusCore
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
import com.garnolio.kimichat.markdown.compose.LocalMarkdownRefCheck
import com.garnolio.kimichat.markdown.compose.LocalMarkdownRefPreviewClick
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown.compose.LocalMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.LocalReferenceLinkHandler
import com.garnolio.kimichat.markdown.compose.LocalTtsReadingParagraphClick
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.elements.ref.RefCache
import com.garnolio.kimichat.markdown.compose.trim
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
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownParsingException
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.intellij.markdown.parser.LinkMap
import org.intellij.markdown.parser.MarkdownParser

/**
 * An empty composable that ignores its string argument and emits nothing.
 */
internal val composableLambda: @Composable (String) -> Unit =
    composableLambda@{
    }

/**
 * One top-level instance, shared by every caller in the process.
 */
val flavour = KFlavourDescriptor()

/**
 * Most defaults are computed at the call site. linkedMap is derived from root. A click on a
 * reference preview is emitted on the event bus under ChatViewModel.referenceClick unless a caller
 * supplies its own handler.
 */
@Composable
fun Markdown(
    modifier: Modifier = Modifier,
    root: MarkdownTreeNode,
    markdownProviderData: MarkdownProviderData = MarkdownProviderData(),
    hasAddAnimation: Boolean = true,
    colors: MarkdownColors = markdownColor(),
    typography: MarkdownTypography = markdownTypography(),
    padding: MarkdownPadding = markdownPadding(),
    dimens: MarkdownDimens = markdownDimens(),
    imageTransformer: ImageTransformer = remember { ImageTransformerImpl() },
    extendedSpans: MarkdownExtendedSpans = markdownExtendedSpans(),
    elements: Map<IElementType, @Composable (MarkdownTreeNode, Modifier) -> Unit> = markdownElements(),
    lazyListRenderState: LazyListState = rememberLazyListState(),
    linkedMap: LinkMap = buildLinkedMap(root),
    imagePreviewClick: ((ImagePreviewRoute) -> Unit)? = null,
    ttsReadingClick: ((messageId: Int, paragraphNum: Int) -> Unit)? = null,
    refPreviewClick : ((ReferenceData)->Unit)? = remember {
        { data: ReferenceData -> KimiEventBusCore.emit(ChatViewModel.referenceClick, data) }
    },
    refCheck : ((Int)->Boolean)? = null,
) {
    // The block-level and message-level UI data read here supply the IDs that key the reference
    // cache and the link handler below.
    val currentMsgUIData = LocalBlockUIData.current
    val globalMsgUIData = LocalMessageUIData.current

    //  清除当前消息指定section内的引用，防止reference index重复
    remember(root.content) {
        // Because this runs inside remember keyed on the content, the clear happens during
        // composition each time the content string changes, not on every recomposition.
        RefCache.clearSection(globalMsgUIData.id, currentMsgUIData.id)
    }

    // With no refCheck given, a reference counts as valid when some search chunk of the message
    // has an id equal to its decimal string; for example, ref 3 matches a chunk whose id is "3".
    val checkOnRefCheck = remember(refCheck) {
        refCheck ?: { ref: Int ->
            globalMsgUIData.refs.searchChunksList.any {
                it.id == ref.toString()
            }
        }
    }

    // One handler per message ID survives recompositions. A new, empty handler is created when the
    // ID changes.
    val referenceLinkHandler = remember(globalMsgUIData.id) { ReferenceLinkHandlerImpl() }

    // Every element renderer reached through visitNode reads these locals, so the tree must be
    // visited inside this provider; visitNode itself looks up LocalMarkdownElement.
    CompositionLocalProvider(
        LocalReferenceLinkHandler provides referenceLinkHandler,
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
        LocalMarkdownRefCheck provides checkOnRefCheck
    ) {
        val focusManager = LocalFocusManager.current
        val markdownUIConfig = LocalMarkdownUIConfig.current
        if (markdownUIConfig.lazyMarkdownRenderConfig.enable) {
            // The cap is the full window height in full-screen mode and a third of it otherwise; a
            // 900dp window gives 300dp.
            val maxHeight = if (markdownUIConfig.lazyMarkdownRenderConfig.fullScreen) {
                getKimiWindowSize().heightDp
            } else {
                getKimiWindowSize().heightDp / 3
            }

            LazyColumn(
                modifier = modifier.heightIn(max = maxHeight),
                state = lazyListRenderState,
                userScrollEnabled = markdownUIConfig.lazyMarkdownRenderConfig.userScrollEnabled,
            ) {
                // Each top-level child becomes one lazy item. Only that child receives the
                // focus-clearing click modifier, because visitNode passes plain Modifiers to
                // deeper nodes.
                items(root.children) { item ->
                    item.visitNode(Modifier.noRippleClickable { focusManager.clearFocus() })
                }
            }
        } else {
            // Size changes, such as text growing while it streams in, animate linearly over 300 ms
            // unless the caller turns animation off.
            val hasAnimateModifier =
                if (hasAddAnimation) Modifier.animateContentSize(tween(300, easing = LinearEasing)) else Modifier
            // Remembered without keys, so the same layout modifier is reused for the life of this
            // composition.
            val trimTopModifier = remember {
                Modifier.layout { measurable, constraints ->
                    // Measure the composable
                    val placeable = measurable.measure(constraints)

                    // Calculate the new layout height, and apply a negative vertical offset to it.
                    val newHeight = placeable.height - 12.dp.roundToPx() // Be careful not to create negative layout bounds

                    // For example, content 40dp tall reports 28dp to its parent and draws its top
                    // 12dp above its bounds; content 8dp tall reports 0.
                    layout(placeable.width, newHeight.coerceAtLeast(0)) {
                        // Place the composable at its new calculated position with the
                        // translation applied. The modified height is reported to the parent
                        // and so is reflected in the final layout bounds
                        placeable.place(0, (-12).dp.roundToPx())
                    }
                }
            }
            // The animation modifier is outermost, so it animates the size reported after the
            // caller's modifier and the top trim have been applied.
            Column(
                modifier = hasAnimateModifier
                    .noRippleClickable { focusManager.clearFocus() }
                    .then(modifier)
                    .then(trimTopModifier)
            ){
                // The root is visited with no modifier, so its renderer, if one is registered,
                // receives a plain Modifier.
                root.visitNode()
            }
        }
    }
}

/**
 * The renderer is looked up by fixedType. invoke returns Unit, never null, so acceptChildren runs
 * only when no renderer is registered for the type.
 */
@Composable
fun MarkdownTreeNode.visitNode(modifier: Modifier? = null){
    val mdElement = LocalMarkdownElement.current
    val action = mdElement[node.fixedType]
    action?.invoke(this, modifier ?: Modifier) ?: acceptChildren()
}

@Composable
fun MarkdownTreeNode.acceptChildren(){
    children.forEach{
        it.visitNode()
    }
}

/**
 * An XML-wrapped type is unwrapped to the type it carries, so such nodes dispatch to that type's
 * renderer. Any other type is returned unchanged.
 */
val ASTNode.fixedType : IElementType
    get() = (this.type as? XmlElementType)?.type ?: this.type

/**
 * Null for every node whose type is not an XmlElementType.
 */
val ASTNode.xmlTag : XmlTag?
    get() = (this.type as? XmlElementType)?.data

@Composable
fun buildLinkedMap(root:MarkdownTreeNode):LinkMap{
   // Counting link definitions keyed on content lets the costly LinkMap rebuild below be skipped
   // while text streams in. With no definitions it reruns only when the count changes; once any
   // exist it reruns on every content change, so edited targets are picked up.
   val linkDefNum = remember(root.content) {
        // The recursive search walks the whole tree, but it reruns only when the content string
        // changes.
        root.findChildrenOfTypeRecursive(MarkdownElementTypes.LINK_DEFINITION).size
    }

    // While the count is zero, the second key is the constant null, so content changes alone reuse
    // the existing map.
    return remember(linkDefNum, if (linkDefNum > 0) root.content else null){
        LinkMap.buildLinkMap(root.node, root.content)
    }
}

/**
 * A process-wide snapshot map keyed by string. Composables that read it recompose when entries are
 * added or replaced, and its entries outlive any single Markdown call.
 */
val inlineTextContentMap = mutableStateMapOf<String, InlineTextContent>()

/**
 * A 1sp by 1sp placeholder, vertically centred, that draws an empty Box, so it takes almost no
 * room in a line of text.
 */
val errorInlineTextContent = InlineTextContent(
    Placeholder(1.sp, 1.sp, PlaceholderVerticalAlign.Center)
) {
    Box {}
}

fun MarkdownTreeNode.getLatexText():String{
    // BLOCK_QUOTE token children are dropped first.
    return children.filter {
        it.node.type != MarkdownTokenTypes.BLOCK_QUOTE
    }.trim {
        it.node.type == GFMTokenTypes.DOLLAR
                || it.node.type == LATEX_BLOCK_START
                || it.node.type == LATEX_BLOCK_END
                || it.node.type == LATEX_INLINE_START
                || it.node.type == LATEX_INLINE_END
                || it.node.type == MarkdownTokenTypes.WHITE_SPACE
                || it.node.type == MarkdownTokenTypes.EOL
                || it.node.type == MarkdownTokenTypes.HARD_LINE_BREAK
    }.joinToString(separator = "") {
        it.content
    }
}

/**
 * Wraps the parser's own call and adds a from label. Only MarkdownParsingException is caught; any
 * other exception passes through unchanged.
 */
fun MarkdownParser.buildMarkdownTreeFromString(text : String, from:String):ASTNode{
    try {
        return this.buildMarkdownTreeFromString(text)
    }catch (e:MarkdownParsingException){
        val truncatedText = buildString {
            append("from: ")
            append(from)
            append(", len: ")
            append(text.length)
            append(", text: {begin}")

            // Text of 64 characters or fewer is copied whole. Longer text keeps its first 32 and
            // last 32 characters around " ... "; a 100-character input shows characters 0–31 and
            // 68–99.
            val size = 64
            if (text.length <= size) {
                append(text)
            } else {
                val prefix = text.substring(0, size / 2)
                val suffix = text.substring(text.length - size / 2, text.length)
                append(prefix)
                append(" ... ")
                append(suffix)
            }
            append("{end}")
        }
        // The new exception's message carries the label, the length and the excerpt, and the
        // original exception is kept as its cause, so its stack trace is not lost.
        throw MarkdownParsingException(truncatedText).initCause(e)
    }
}
