/*
 * Renders a Segment.Error by passing its error message to TextSection inside a top-start aligned
 * Box, forwarding the model, item, typography and event callback unchanged.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.ui.section.TextSection
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.markdown2.markdownTypography
import com.garnolio.kimichat.markdown2.state.MarkdownTypography

// Draws an error segment as a text section that shows the error message.
@Composable
fun DrawSectionError(
    modifier: Modifier = Modifier,
    model: ChatModel,
    item: MessageItem = MessageItem(content = "Hello, Kimi!"),
    typography: MarkdownTypography = markdownTypography(),
    e: Segment.Error,
    onEvent: (Event) -> Unit,
) {
    // The caller's modifier sizes and places the Box, and TopStart keeps a smaller section in the
    // top-left corner.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The three zeros are positional, so their meaning depends on TextSection's parameter
        // order; only the message text comes from the segment.
        TextSection(
            model,
            item,
            typography,
            0,
            0,
            0,
            e.error.message,
            onEvent = onEvent
        )
    }
}
