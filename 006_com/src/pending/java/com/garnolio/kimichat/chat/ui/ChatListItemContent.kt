/*
 * Renders one row of the chat list: a filler box for the scroll-to-bottom sentinel, otherwise the
 * message followed by spacing, with the last row also showing an animated reference panel.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.markdown2.state.MarkdownTypography

@Composable
internal fun ChatListItemContent(
    index: Int,
    item: MessageItem,
    typography: MarkdownTypography,
    style: TextStyle,
    model: ChatModel,
    onEvent: (Event) -> Unit,
    animateShareHeightDp: State<Dp>,
    dataList: State<List<MessageItem>>
) {
    if (item == MessageItem.EMPTY_FOR_SCROLL_TO_BOTTOM) { // 用于滚动到底部
        // Height is 1dp plus animateShareHeightDp, so the sentinel is never zero-height and grows
        // with that animated value.
        Box(modifier = Modifier.height((1).dp + animateShareHeightDp.value))
    } else {
        // At the last index of dataList this passes true to ChatListInnerItem, uses 32dp instead
        // of 24dp spacing, and shows RagReference while ragRefState.value.show is true.
        if (index == dataList.value.size - 1) {
            ChatListInnerItem(index, true, item, typography, style, model, onEvent)
            Spacer(Modifier.height(32.dp))
            AnimatedVisibility(model.ragRefState.value.show) {
                RagReference(model.ragRefState.value, model.ragRefScrollState, typography = typography)
            }
        } else {
            ChatListInnerItem(index, false, item, typography, style, model, onEvent)
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
