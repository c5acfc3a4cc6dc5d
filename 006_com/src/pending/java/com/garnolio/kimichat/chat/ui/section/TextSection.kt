/*
 * Renders one message's markdown by passing every parameter on to KimiMarkdownView, with mdText as
 * the markdown and mdFontSize as its font size. The defaults supply a sample message and text.
 * isStreaming and itemId are derived from the message, so a caller that passes only a message gets
 * that message's streaming state and id.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.KimiMarkdownView
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.markdown2.markdownTypography
import com.garnolio.kimichat.markdown2.state.MarkdownTypography
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * 富文本部分
 */
@Composable
fun TextSection(
    viewModel: ChatModel,
    message: MessageItem = MessageItem(content = "Hello, Kimi!"),
    typography: MarkdownTypography? = markdownTypography(),
    index: Int = 0,
    lineIndex: Int = 0,
    columnIndex: Int = 0,
    mdText: String = "我对搜索过程的反思和改进建议",
    mdColor: Color = KimiComposeTheme.colors.textPrimary,
    mdFontSize: Float = 16f,
    mdImageClickEnable: Boolean = false,
    isStreaming: Boolean = message.isStreamingOrCancelingMessage(),
    itemId: String = message.id,
    onEvent: (Event) -> Unit = {},
    onImageClick: () -> Unit = {}
) {
    // No state or logic lives here. Drawing, image clicks and events are all left to
    // KimiMarkdownView, which gets onEvent, onImageClick and mdImageClickEnable unchanged.
    KimiMarkdownView(
        viewModel = viewModel,
        index = index,
        lineIndex = lineIndex,
        columnIndex = columnIndex,
        message = message,
        md = mdText,
        typography = typography,
        itemId = itemId,
        mdColor = mdColor,
        fontSize = mdFontSize,
        mdImageClickEnable = mdImageClickEnable,
        isStreaming = isStreaming,
        onEvent = onEvent,
        onImageClick = onImageClick
    )
}
