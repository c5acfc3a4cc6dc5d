package com.garnolio.kimichat.markdown.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.ReadOnlyComposable
import com.garnolio.kimichat.chat.model.RefItem
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.markdown.MarkdownProviderData
import com.garnolio.kimichat.markdown.compose.config.MarkdownUIConfig
import com.garnolio.kimichat.markdown.state.BulletHandler
import com.garnolio.kimichat.markdown.state.ImageTransformer
import com.garnolio.kimichat.markdown.state.MarkdownColors
import com.garnolio.kimichat.markdown.state.MarkdownDimens
import com.garnolio.kimichat.markdown.state.MarkdownExtendedSpans
import com.garnolio.kimichat.markdown.state.MarkdownPadding
import com.garnolio.kimichat.markdown.state.MarkdownTypography
import com.garnolio.kimichat.markdown.state.ReferenceLinkHandler
import org.intellij.markdown.parser.LinkMap

/**
 * Non-null view of one of the nullable markdown locals in MarkdownComposeLocal.kt. It reads and
 * provides the very same CompositionLocal, so `localMarkdownColors provides x` and
 * `LocalMarkdownColors provides x` are interchangeable; [current] fails with a clear message
 * when the markdown renderer has not provided a value (or provided null).
 */
class RequiredMarkdownLocal<T : Any>(
    val local: ProvidableCompositionLocal<out T?>,
    private val name: String,
) {
    /**
     * Read-only composable, so reading it adds no group to the composition. A missing or null
     * value throws an error naming the local.
     */
    val current: T
        @Composable
        @ReadOnlyComposable
        get() = local.current ?: error("$name 未提供")

    /** Provides [value] to the wrapped local (whether that local is typed `T` or `T?`). */
    @Suppress("UNCHECKED_CAST")
    infix fun provides(value: T): ProvidedValue<T?> = (local as ProvidableCompositionLocal<T?>) provides value
}

// The markdown style locals, read without null checks by the element renderers.
val localMarkdownColors = RequiredMarkdownLocal<MarkdownColors>(LocalMarkdownColors, "MarkdownColors")
/**
 * Each name string is used only in the error message from current, so it should match the wrapped
 * type.
 */
val localMarkdownTypography = RequiredMarkdownLocal<MarkdownTypography>(LocalMarkdownTypography, "MarkdownTypography")
val localMarkdownPadding = RequiredMarkdownLocal<MarkdownPadding>(LocalMarkdownPadding, "MarkdownPadding")
val localMarkdownDimens = RequiredMarkdownLocal<MarkdownDimens>(LocalMarkdownDimens, "MarkdownDimens")
/**
 * The type argument must be the non-null form of the wrapped local's type; provides casts the
 * local to T? without checking.
 */
val localImageTransformer = RequiredMarkdownLocal<ImageTransformer>(LocalImageTransformer, "ImageTransformer")
val localReferenceLinkHandler = RequiredMarkdownLocal<ReferenceLinkHandler>(LocalReferenceLinkHandler, "ReferenceLinkHandler")
val localMarkdownExtendedSpans = RequiredMarkdownLocal<MarkdownExtendedSpans>(LocalMarkdownExtendedSpans, "MarkdownExtendedSpans")

// The non-null locals under their lower-case names: the same local objects.
val localChatModel: ProvidableCompositionLocal<ChatModel>
    get() = LocalChatModel
/**
 * Getters return the local object itself, so providing under either name reaches readers of both.
 */
val localMarkdownUIConfig: ProvidableCompositionLocal<MarkdownUIConfig>
    get() = LocalMarkdownUIConfig
val localTableUICache: ProvidableCompositionLocal<MarkdownUIConfig.TableUICache>
    get() = LocalTableUICache
val localMarkdownLinkMap: ProvidableCompositionLocal<LinkMap>
    get() = LocalMarkdownLinkMap
val localMarkdownMarkdownProviderData: ProvidableCompositionLocal<MarkdownProviderData>
    get() = LocalMarkdownMarkdownProviderData
val localOrderedListHandler: ProvidableCompositionLocal<BulletHandler>
    get() = LocalOrderedListHandler

// Optional click/check callbacks: null means "no handler".
val localMarkdownImagePreviewClick: ProvidableCompositionLocal<(ImagePreviewRoute.() -> Unit)?>
    get() = LocalMarkdownImagePreviewClick
val localMarkdownRefPreviewClick: ProvidableCompositionLocal<(ReferenceData.() -> Unit)?>
    get() = LocalMarkdownRefPreviewClick
val localMarkdownSimpleRefClick: ProvidableCompositionLocal<(RefItem.() -> Unit)?>
    get() = LocalMarkdownSimpleRefClick
/**
 * Nullable function types: readers must check for null before calling.
 */
val localMarkdownRefCheck: ProvidableCompositionLocal<(Int.() -> Boolean)?>
    get() = LocalMarkdownRefCheck
val localTtsReadingParagraphClick: ProvidableCompositionLocal<(Int.(Int) -> Unit)?>
    get() = LocalTtsReadingParagraphClick
