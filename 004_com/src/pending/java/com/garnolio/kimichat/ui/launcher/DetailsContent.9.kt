/*
 * Private helpers for a launcher screen in Compose: callbacks for a source text field, a
 * decoration that shows placeholder text over an empty field, a destination-language handler that
 * posts a translate event, and key and row functions for a message list. The list functions chain
 * together: launcherListItem derives UI data for one item from the whole list snapshot and
 * provides it through LocalMessageUIData, then calls launcherListItemPreview to draw the row.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.ChatListItemPreview
import com.garnolio.kimichat.chat.ui.message.toMessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.components.KimiText

/**
 * Only logs the new focus state; focus changes cause no other effect here.
 */
private fun sourcePanelOnFocusChanged(focusState: FocusState) {
    Log.e("MainContent") {
        "onFocusChanged:$focusState"
    }
}

private fun sourcePanelOnValueChange(
    onValueChange: (TextFieldValue) -> Unit,
    value: TextFieldValue,
) {
    // Passes the value on unchanged, so no filtering or trimming happens at this point.
    onValueChange(value)
}

@Composable
private fun sourcePanelInnerTextField(
    value: TextFieldValue,
    innerTextField: @Composable () -> Unit
) {

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the box all remaining row width, so the placeholder and the field share
        // one start-aligned slot; the placeholder is emitted first, so the field draws over it.
        Box(
            Modifier
                .weight(weight = 1f),
            contentAlignment = Alignment.CenterStart
        ) {
            // 放了个占位符
            if (value.text.isEmpty()) {
                val translate = "输入文本"
                KimiText(
                    translate,
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textDisable,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(600),
                        textAlign = TextAlign.Start,
                        lineHeight = 22.sp
                    )
                )
            }
            // Called whether or not the text is empty, so the field stays editable while the
            // placeholder shows.
            innerTextField()
        }
    }
}

private fun destPanelOnDestLanguageSelected(
    chatModel: ChatModel,
    postChatOptEvent: (ChatTaskEvent.TranslateOpt) -> Unit,
    onDestLanguageChanged: (String) -> Unit,
    language: String
) {
    // Re-selecting the current language does nothing: with destLanguage "en", choosing "en" posts
    // no event and skips the callback. On a change, the event is posted before the callback runs.
    if (language != chatModel.chatTasksState.translateTaskState.destLanguage) {
        postChatOptEvent(
            ChatTaskEvent.TranslateOpt(
                ChatTaskEvent.TranslateOpt.Opt.SelectDestLanguage(
                    language
                )
            )
        )
        onDestLanguageChanged(language)
    }
}

private fun launcherListItemKey(
    index: Int,
    messageItem: MessageItem
): Any {
    // For id "m1" at index 3 the key is "m1_3", so equal ids at different positions get distinct
    // keys, but an item's key changes if it moves.
    return messageItem.data.id + "_" + index
}

@Composable
private fun launcherListItemPreview(
    index: Int,
    messageItem: MessageItem,
    chatModel: ChatModel
) {
    ChatListItemPreview(
        index,
        messageItem,
        "pc_UserPromptImageBlock",
        chatModel = chatModel
    )
}

@Composable
private fun launcherListItem(
    listSnapshot: List<MessageItem>,
    chatModel: ChatModel,
    index: Int,
    messageItem: MessageItem
) {
    if (messageItem == MessageItem.scrollToBottomPlaceholder) {
        // A 1dp-high filler row stands in for the scroll-to-bottom placeholder.
        Box(modifier = Modifier.fillMaxWidth().height(1.dp))
    } else {

        // Uses the index and full snapshot, so the result can depend on neighbouring items, not
        // just this one.
        val messageIUIData = messageItem.toMessageUIData(
            currentIndex = index,
            currentList = listSnapshot
        )

        // Scoped to this row only, so each row sees its own UI data.
        CompositionLocalProvider(LocalMessageUIData provides messageIUIData) {
            launcherListItemPreview(index, messageItem, chatModel)
        }
    }
}
