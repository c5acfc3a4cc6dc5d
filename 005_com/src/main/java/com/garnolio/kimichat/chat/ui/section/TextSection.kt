package com.garnolio.kimichat.chat.ui.section

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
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
    item: MessageItem = MessageItem.Empty,
    index: Int,
    count: Int,
    text: String = "我对搜索过程的反思和改进建议",
    textColor: Color = KimiComposeTheme.colors.textPrimary,
    fontSize: Float = 16f,
    selected: Boolean = false,
    streaming: Boolean = item.isStreamingOrCancelingMessage(),
    messageId: String? = item.data.id,
    onEvent: (Event) -> Unit = {},
    onClick: () -> Unit = {},
) {
    // An empty text renders nothing at all, so no markdown view, click target or event handler
    // exists for that section.
    if (text.isNotEmpty()) {
        // The desktop markdown view takes only the text and the streaming flag; it reads the
        // chat model and the text style from the composition. Taps on the text go to onClick.
        Box(
            modifier = Modifier.clickable(
                interactionSource = null,
                indication = null,
                onClick = onClick
            )
        ) {
            KimiMarkdownView(
                text = text,
                streaming = streaming
            )
        }
    }
}
