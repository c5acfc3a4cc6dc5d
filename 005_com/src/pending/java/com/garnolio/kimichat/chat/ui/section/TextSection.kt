package com.garnolio.kimichat.chat.ui.section

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.KimiMarkdownView
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * Defaults for item and text only fill previews or callers that omit them; streaming and messageId
 * are derived from item, so passing a different item changes both unless they are given
 * explicitly.
 */
@Composable
fun TextSection(
    model: ChatModel,
    item: MessageItem = MessageItem(content = "Hello, Kimi!"),
    index: Int,
    count: Int,
    text: String = "我对搜索过程的反思和改进建议",
    textColor: Color = KimiComposeTheme.colors.textPrimary,
    fontSize: Float = 16f,
    selected: Boolean = false,
    streaming: Boolean = item.isStreamingOrCancelingMessage(),
    messageId: String? = item.id,
    onEvent: (Event) -> Unit = {},
    onClick: () -> Unit = {},
) {
    // An empty text renders nothing at all, so no markdown view, click target or event handler
    // exists for that section.
    if (text.isNotEmpty()) {
        KimiMarkdownView(
            model = model,
            index = index,
            count = count,
            item = item,
            text = text,
            messageId = messageId,
            textColor = textColor,
            fontSize = fontSize,
            selected = selected,
            streaming = streaming,
            onEvent = onEvent,
            onClick = onClick
        )
    }
}
