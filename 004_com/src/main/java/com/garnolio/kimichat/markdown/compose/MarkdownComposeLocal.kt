/*
 * Declares the composition locals through which the markdown renderer receives theming, list
 * bullet handlers, per-element renderers, link data, chat state and optional click callbacks from
 * an enclosing provider. Locals whose default calls error must be provided above any composable
 * that reads them, or the read throws; the callback locals default to null, and a few fall back to
 * a built default instance.
 */
package com.garnolio.kimichat.markdown.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.chat.model.RefItem
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.markdown.MarkdownProviderData
import com.garnolio.kimichat.markdown.compose.config.MarkdownUIConfig
import com.garnolio.kimichat.markdown.state.BulletHandler
import com.garnolio.kimichat.markdown.state.DefaultMarkdownExtendedSpans
import com.garnolio.kimichat.markdown.state.ImageTransformer
import com.garnolio.kimichat.markdown.state.MarkdownColors
import com.garnolio.kimichat.markdown.state.MarkdownDimens
import com.garnolio.kimichat.markdown.state.MarkdownExtendedSpans
import com.garnolio.kimichat.markdown.state.MarkdownPadding
import com.garnolio.kimichat.markdown.state.MarkdownTypography
import com.garnolio.kimichat.markdown.state.ReferenceLinkHandler
import org.intellij.markdown.IElementType
import org.intellij.markdown.parser.LinkMap

/**
 * Static locals are not tracked per reader, so providing a different handler recomposes the whole
 * provided subtree; the ordered-list local below works the same way.
 */
val LocalBulletListHandler: ProvidableCompositionLocal<BulletHandler> = staticCompositionLocalOf {
    BulletHandler.bulletHandler
}

val LocalOrderedListHandler: ProvidableCompositionLocal<BulletHandler> = staticCompositionLocalOf {
    BulletHandler.orderedList
}

/**
 * Typed as nullable, yet its default throws, so a provider must still supply a value, even an
 * explicit null, before this is read.
 */
val LocalReferenceLinkHandler = compositionLocalOf<ReferenceLinkHandler?> {
    error("CompositionLocal ReferenceLinkHandler 未提供")
}

val LocalMarkdownColors =
    compositionLocalOf<MarkdownColors> { error("MarkdownColors 未提供") }

val LocalMarkdownTypography =
    compositionLocalOf<MarkdownTypography> { error("MarkdownTypography 未提供") }

val LocalMarkdownPadding =
    compositionLocalOf<MarkdownPadding> { error("Padding 未提供") }

val LocalMarkdownDimens =
    compositionLocalOf<MarkdownDimens> { error("MarkdownDimens 未提供") }

val LocalImageTransformer =
    compositionLocalOf<ImageTransformer> { error("ImageTransformer 未提供") }

/**
 * Unlike the theming locals this one has a fallback, a DefaultMarkdownExtendedSpans built with
 * null, so reading it without a provider does not throw.
 */
val LocalMarkdownExtendedSpans: ProvidableCompositionLocal<MarkdownExtendedSpans?> =
    compositionLocalOf<MarkdownExtendedSpans?> {
        DefaultMarkdownExtendedSpans(null)
    }


/**
 * Maps a parser element type to the composable that draws a MarkdownTreeNode of that type with the
 * given Modifier.
 */
val LocalMarkdownElement: ProvidableCompositionLocal<Map<IElementType, @Composable (MarkdownTreeNode, Modifier) -> Unit>> =
    compositionLocalOf<Map<IElementType, @Composable (MarkdownTreeNode, Modifier) -> Unit>> { error("LocalMarkdownElement 未提供") }

val LocalMarkdownLinkMap =
    compositionLocalOf<LinkMap> { error("LocalMarkdownLinkMap 未提供") }

val LocalMarkdownMarkdownProviderData = compositionLocalOf<MarkdownProviderData> { error("MarkdownProviderData 未提供") }

/**
 * Null means no callback was provided; the receiver-style lambda types let a reader invoke it
 * directly on the route, reference data, item or Int it holds.
 */
val LocalMarkdownImagePreviewClick = compositionLocalOf<(ImagePreviewRoute.() -> Unit)?> { null }

val LocalMarkdownRefPreviewClick = compositionLocalOf<(ReferenceData.() -> Unit)?> { null }

val LocalMarkdownSimpleRefClick = compositionLocalOf<(RefItem.() -> Unit)?> { null }

val LocalMarkdownRefCheck = compositionLocalOf<(Int.() -> Boolean)?> { null }

val LocalTtsReadingParagraphClick = compositionLocalOf<(Int.(Int) -> Unit)?> { null }

val LocalChatModel = compositionLocalOf<ChatModel> { ChatModel() }

val LocalMarkdownUIConfig = compositionLocalOf<MarkdownUIConfig> { MarkdownUIConfig.default }

val LocalTableUICache = staticCompositionLocalOf<MarkdownUIConfig.TableUICache> {
    MarkdownUIConfig.TableUICache()
}
