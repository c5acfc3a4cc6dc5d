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

// 项目符号处理器
val LocalBulletListHandler: ProvidableCompositionLocal<BulletHandler> = staticCompositionLocalOf { BulletHandler.bulletHandler }

// 序号列表处理器
val LocalOrderedListHandler: ProvidableCompositionLocal<BulletHandler> = staticCompositionLocalOf { BulletHandler.orderedList }

// 引用链接处理器
val LocalReferenceLinkHandler = compositionLocalOf<ReferenceLinkHandler?> { error("CompositionLocal ReferenceLinkHandler 未提供") }

// 基础颜色
val LocalMarkdownColors = compositionLocalOf<MarkdownColors?> { error("MarkdownColors 未提供") }

// 字体
val LocalMarkdownTypography = compositionLocalOf<MarkdownTypography?> { error("MarkdownTypography 未提供") }

// 边距
val LocalMarkdownPadding = compositionLocalOf<MarkdownPadding?> { error("Padding 未提供") }

// 尺寸（高度/宽度）
val LocalMarkdownDimens = compositionLocalOf<MarkdownDimens?> { error("MarkdownDimens 未提供") }

// 图片转换
val LocalImageTransformer = compositionLocalOf<ImageTransformer?> { error("ImageTransformer 未提供") }

//扩展span
val LocalMarkdownExtendedSpans = compositionLocalOf<MarkdownExtendedSpans?> { DefaultMarkdownExtendedSpans() }

// Markdown 元素
val LocalMarkdownElement = compositionLocalOf<Map<IElementType, @Composable (MarkdownTreeNode, Modifier) -> Unit>?> { error("LocalMarkdownElement 未提供") }

// Markdown 链接引用
val LocalMarkdownLinkMap = compositionLocalOf<LinkMap?> { error("LocalMarkdownLinkMap 未提供") }

// Markdown Provider数据
val LocalMarkdownMarkdownProviderData = compositionLocalOf<MarkdownProviderData?> { error("MarkdownProviderData 未提供") }

// 自定义图片预览跳转方法
val LocalMarkdownImagePreviewClick = compositionLocalOf<((ImagePreviewRoute) -> Unit)?> { null }

// 自定义引用预览跳转方法
val LocalMarkdownRefPreviewClick = compositionLocalOf<((referenceData: ReferenceData) -> Unit)?> { null }

// 自定义简单引用预览跳转方法
val LocalMarkdownSimpleRefClick = compositionLocalOf<((referenceData: RefItem) -> Unit)?> { null }

// TTS 朗读 - 点击段落
val LocalTtsReadingParagraphClick = compositionLocalOf<((index: Int, id: Int) -> Unit)?> { null }

// chatModel
val LocalChatModel = compositionLocalOf<ChatModel?> { ChatModel() }

// Markdown UI 配置
val LocalMarkdownUIConfig = compositionLocalOf<MarkdownUIConfig?> { MarkdownUIConfig.default }

// Table UI 缓存
val LocalTableUICache = staticCompositionLocalOf { MarkdownUIConfig.TableUICache() }
