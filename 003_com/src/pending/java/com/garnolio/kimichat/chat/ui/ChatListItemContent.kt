/*
 * Renders one chat list row by wrapping MessageItemContent in a LocalKeyboardHeight value. The
 * constructor values are fixed for the whole list, and each call supplies the row's own index and
 * item.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel

class ChatListItemContent(
    private val chatUiState: ChatUiState,
    private val dataList: List<MessageItem>,
    private val model: ChatModel,
    private val animateShareHeightDp: State<Dp>,
    private val imeVisible: Boolean,
    private val style: TextStyle
) {

    @Composable
    operator fun invoke(index: Int, item: MessageItem) {
        CompositionLocalProvider(
            LocalKeyboardHeight.provides(
                if (item.isWelcomeMessage()) {
                    chatUiState.bottomBarState.keyboardHeight.value
                } else {
                    0
                }
            )
        ) {
            // The row's index and item are passed together with the full dataList, so each row can
            // be placed against the rest of the list.
            MessageItemContent(
                index = index,
                item = item,
                dataList = dataList,
                model = model,
                animateShareHeightDp = animateShareHeightDp,
                imeVisible = imeVisible,
                style = style,
            )
        }
    }
}
