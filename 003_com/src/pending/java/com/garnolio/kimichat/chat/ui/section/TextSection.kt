/*
 * Renders one chat message's text by passing every argument straight to KimiMarkdownView. Several
 * defaults are computed from earlier parameters or from composition. The title is a string
 * resource, the text colour comes from the current theme, and isStreaming and itemId come from
 * whatever item the caller passes.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.KimiMarkdownView
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.reflections_and_improvement
import org.jetbrains.compose.resources.stringResource

/**
 * A null item makes isStreaming default to false and itemId to null. A caller that passes a
 * different item without these two still gets them recomputed from that item.
 */
@Composable
fun TextSection(
    model: ChatModel,
    item: MessageItem? = MessageItem(content = "Hello, Kimi!"),
    index: Int,
    count: Int,
    offset: Int,
    title: String? = stringResource(Res.string.reflections_and_improvement),
    textColor: Color = KimiComposeTheme.colors.textPrimary,
    fontSize: Float = 16f,
    bold: Boolean = false,
    isStreaming: Boolean = item?.isStreamingOrCancelingMessage() ?: false,
    itemId: String? = item?.id,
    onEvent: (Event) -> Unit,
    onClick: (() -> Unit)? = {},
) {
    // count is forwarded as size and bold as isBold; every other value passes through unchanged,
    // including a null onClick.
    KimiMarkdownView(
        model = model,
        item = item,
        index = index,
        size = count,
        offset = offset,
        title = title,
        textColor = textColor,
        fontSize = fontSize,
        isStreaming = isStreaming,
        itemId = itemId,
        isBold = bold,
        onEvent = onEvent,
        onClick = onClick,
    )
}
