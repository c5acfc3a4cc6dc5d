/*
 * Declares the CompositionLocals that carry Markdown rendering dependencies down the UI tree.
 * These cover styling, list marker builders, link and image handlers, the element-to-composable
 * map, the link map, click callbacks, the chat model and UI config. Many locals default to
 * `error(...)`. An ancestor must provide those before any descendant reads them, or the read
 * throws IllegalStateException. The other locals fall back to a usable default: a null-argument
 * default object, a null callback, a new ChatModel, or the default config. Locals built with
 * staticCompositionLocalOf recompose the whole provided subtree when their value changes. Locals
 * built with compositionLocalOf recompose only the places that read them.
 */
package com.garnolio.kimichat.markdown.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.markdown.MarkdownProviderData
import com.garnolio.kimichat.markdown.compose.config.MarkdownUIConfig
import com.garnolio.kimichat.markdown.state.BulletHandler
import com.garnolio.kimichat.markdown.state.DefaultMarkdownAnnotator
import com.garnolio.kimichat.markdown.state.DefaultMarkdownExtendedSpans
import com.garnolio.kimichat.markdown.state.ImageTransformer
import com.garnolio.kimichat.markdown.state.MarkdownAnnotator
import com.garnolio.kimichat.markdown.state.MarkdownColors
import com.garnolio.kimichat.markdown.state.MarkdownDimens
import com.garnolio.kimichat.markdown.state.MarkdownExtendedSpans
import com.garnolio.kimichat.markdown.state.MarkdownPadding
import com.garnolio.kimichat.markdown.state.MarkdownTypography
import com.garnolio.kimichat.markdown.state.ReferenceLinkHandler

import org.intellij.markdown.IElementType
import org.intellij.markdown.parser.LinkMap

/**
 * The default unordered marker ignores all three handler arguments. It always yields a "• " span
 * with weight 600 and normal style.
 */
val LocalBulletListHandler: ProvidableCompositionLocal<BulletHandler> = staticCompositionLocalOf {
    BulletHandler { _, _, _ ->
        buildAnnotatedString {
            withStyle(SpanStyle(fontWeight = FontWeight.W600, fontStyle = FontStyle.Normal)) {
                append("• ")
            }
        }
    }
}

/**
 * The default ordered marker uses only the second argument. Its text is exactly
 * `sequence.toString()`, with no period or space appended; for example, a value of 3 yields "3".
 */
val LocalOrderedListHandler: ProvidableCompositionLocal<BulletHandler> = staticCompositionLocalOf {
    BulletHandler { _, sequence, _ ->
        buildAnnotatedString {
            withStyle(SpanStyle(fontWeight = FontWeight.W600, fontStyle = FontStyle.Normal)) {
                append(sequence.toString())
            }
        }
    }
}

/**
 * There is no usable fallback, so reading this local without a provider throws with this message.
 */
val LocalReferenceLinkHandler = staticCompositionLocalOf<ReferenceLinkHandler> {
    error("CompositionLocal ReferenceLinkHandler 未提供")
}

val LocalMarkdownColors = compositionLocalOf<MarkdownColors> { error("MarkdownColors 未提供") }

val LocalMarkdownTypography = compositionLocalOf<MarkdownTypography> { error("MarkdownTypography 未提供") }

val LocalMarkdownPadding = staticCompositionLocalOf<MarkdownPadding> { error("Padding 未提供") }

val LocalMarkdownDimens = compositionLocalOf<MarkdownDimens> { error("MarkdownDimens 未提供") }

val LocalImageTransformer = staticCompositionLocalOf<ImageTransformer> { error("ImageTransformer 未提供") }

/**
 * Unlike the styling locals, this one and the extended-spans local fall back to a default
 * implementation built with null instead of throwing.
 */
val LocalMarkdownAnnotator = compositionLocalOf<MarkdownAnnotator> { DefaultMarkdownAnnotator(null) }

val LocalMarkdownExtendedSpans = compositionLocalOf<MarkdownExtendedSpans> { DefaultMarkdownExtendedSpans(null)
}

/**
 * 提供IElementType的Composable函数对象
 */
val LocalMarkdownElement = compositionLocalOf<Map<IElementType, @Composable MarkdownComponentModel.() -> Unit>> {
    error("LocalMarkdownElement 未提供")
}

/**
 * 引用链接管理器，管理引用链接内容
 */
val LocalMarkdownLinkMap = compositionLocalOf<LinkMap> { error("LocalMarkdownLinkMap 未提供") }
val LocalMarkdownMarkdownProviderData = compositionLocalOf<MarkdownProviderData> { error("MarkdownProviderData 未提供") }
/**
 * Callback locals default to null, so readers must handle an absent handler before they invoke it.
 */
val LocalMarkdownImagePreviewClick = compositionLocalOf<((ImagePreviewRoute) -> Unit)?> { null }
val LocalMarkdownRefPreviewClick = compositionLocalOf<((ReferenceData) -> Unit)?> { null }
/**
 * TTS 朗读的段落点击回调
 */
val LocalTtsReadingParagraphClick = compositionLocalOf<((Int, Int) -> Unit)?> { null }

/**
 * The type is inferred as ChatModel from the factory. Without a provider, reads get a model
 * created by this factory instead of a failure.
 */
val LocalChatModel = compositionLocalOf { ChatModel() }

/**
 * Markdown UI 配置，全局配置 Markdown 渲染的相关行为
 */
val LocalMarkdownUIConfig = compositionLocalOf<MarkdownUIConfig> {
    // Rendering without a provider falls back to MarkdownUIConfig.default.
    MarkdownUIConfig.default
}
