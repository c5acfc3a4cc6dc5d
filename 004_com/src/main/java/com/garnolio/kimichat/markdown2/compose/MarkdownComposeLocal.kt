package com.garnolio.kimichat.markdown2.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.markdown2.state.DefaultMarkdownAnnotator
import com.garnolio.kimichat.markdown2.state.DefaultMarkdownExtendedSpans
import com.garnolio.kimichat.markdown2.state.ImageTransformer
import com.garnolio.kimichat.markdown2.state.MarkdownAnnotator
import com.garnolio.kimichat.markdown2.state.MarkdownColors
import com.garnolio.kimichat.markdown2.state.MarkdownDimens
import com.garnolio.kimichat.markdown2.state.MarkdownExtendedSpans
import com.garnolio.kimichat.markdown2.state.MarkdownPadding
import com.garnolio.kimichat.markdown2.state.MarkdownTypography
import com.garnolio.kimichat.markdown2.state.ReferenceLinkHandler
import org.intellij.markdown.IElementType
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.parser.LinkMap

// What markdown2's `Markdown(...)` provides to its element renderers. The style and message locals
// have no default: reading one outside `Markdown` fails with the name of the missing value.

val LocalMarkdownColors = compositionLocalOf<MarkdownColors> { error("MarkdownColors 未提供") }

/**
 * Required, like the colours: reading it without a provider throws.
 */
val LocalMarkdownTypography = compositionLocalOf<MarkdownTypography> { error("MarkdownTypography 未提供") }

val LocalMarkdownPadding = compositionLocalOf<MarkdownPadding> { error("MarkdownPadding 未提供") }

val LocalMarkdownDimens = compositionLocalOf<MarkdownDimens> { error("MarkdownDimens 未提供") }

val LocalImageTransformer = compositionLocalOf<ImageTransformer> { error("ImageTransformer 未提供") }

/**
 * Also required. With compositionLocalOf, a change to a provided value recomposes only the
 * readers.
 */
val LocalReferenceLinkHandler = compositionLocalOf<ReferenceLinkHandler> { error("ReferenceLinkHandler 未提供") }

/** No custom annotation unless one is provided. */
val LocalMarkdownAnnotator = compositionLocalOf<MarkdownAnnotator> { DefaultMarkdownAnnotator(null) }

/** No extended spans unless provided. */
val LocalMarkdownExtendedSpans = compositionLocalOf<MarkdownExtendedSpans> { DefaultMarkdownExtendedSpans(null) }

/** Renderer of each element type; a type without an entry is rendered by the default visitor. */
val LocalMarkdownElement: ProvidableCompositionLocal<Map<IElementType, @Composable (String, ASTNode) -> Unit>> =
    compositionLocalOf { error("LocalMarkdownElement 未提供") }

/** Link reference definitions (`[id]: url`) of the markdown being rendered. */
val LocalMarkdownLinkMap = compositionLocalOf<LinkMap> { error("LocalMarkdownLinkMap 未提供") }

/** The chat message whose markdown is rendered. */
val LocalMarkdownMessageItem = compositionLocalOf<MessageItem> { error("LocalMarkdownMessageItem 未提供") }

/** Index of the rendered zone (part) of the message; 0 for a message in one piece. */
val LocalMarkdownMessageZoneIndex = compositionLocalOf { 0 }

/** Index of the rendered section of the message. */
val LocalMarkdownMessageSectionIndex = compositionLocalOf { 0 }

/** Cache key of the rendered message text (message id and zone). */
val LocalMarkdownMessageCacheKey = staticCompositionLocalOf { "" }

/** Called with the image of a tapped formula; null when formulas can't be opened. */
val LocalMarkdownLatexImageClick = compositionLocalOf<((ImageBundle) -> Unit)?> { null }

// The same locals under the lower-case names some renderers use.
@get:JvmName("getLocalMarkdownColorsAlias")
val localMarkdownColors: ProvidableCompositionLocal<MarkdownColors>
    get() = LocalMarkdownColors
/**
 * LocalX and localX would both compile to the JVM getter getLocalX in this file's class. The
 * JvmName on each alias keeps the two apart.
 */
@get:JvmName("getLocalMarkdownTypographyAlias")
val localMarkdownTypography: ProvidableCompositionLocal<MarkdownTypography>
    get() = LocalMarkdownTypography
@get:JvmName("getLocalMarkdownPaddingAlias")
val localMarkdownPadding: ProvidableCompositionLocal<MarkdownPadding>
    get() = LocalMarkdownPadding
@get:JvmName("getLocalMarkdownDimensAlias")
val localMarkdownDimens: ProvidableCompositionLocal<MarkdownDimens>
    get() = LocalMarkdownDimens
@get:JvmName("getLocalImageTransformerAlias")
val localImageTransformer: ProvidableCompositionLocal<ImageTransformer>
    get() = LocalImageTransformer
@get:JvmName("getLocalReferenceLinkHandlerAlias")
val localReferenceLinkHandler: ProvidableCompositionLocal<ReferenceLinkHandler>
    get() = LocalReferenceLinkHandler
@get:JvmName("getLocalMarkdownAnnotatorAlias")
val localMarkdownAnnotator: ProvidableCompositionLocal<MarkdownAnnotator>
    get() = LocalMarkdownAnnotator
@get:JvmName("getLocalMarkdownExtendedSpansAlias")
val localMarkdownExtendedSpans: ProvidableCompositionLocal<MarkdownExtendedSpans>
    get() = LocalMarkdownExtendedSpans
@get:JvmName("getLocalMarkdownLinkMapAlias")
val localMarkdownLinkMap: ProvidableCompositionLocal<LinkMap>
    get() = LocalMarkdownLinkMap
@get:JvmName("getLocalMarkdownMessageItemAlias")
val localMarkdownMessageItem: ProvidableCompositionLocal<MessageItem>
    get() = LocalMarkdownMessageItem
/**
 * An alias is a getter over the same local, so a value provided through either name is read
 * through both.
 */
@get:JvmName("getLocalMarkdownMessageZoneIndexAlias")
val localMarkdownMessageZoneIndex: ProvidableCompositionLocal<Int>
    get() = LocalMarkdownMessageZoneIndex
