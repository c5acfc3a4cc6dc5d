/*
 * Renders one message row of an expanded chat card inside a lazy list. The message at the given
 * index becomes UI data built with the whole msgList. That data and the community item config are
 * handed to ChatItem through composition locals. Spacers of height padding go before the first row
 * and after the last.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.message.toMessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.community.ui.common.widget.ChatItem
import com.garnolio.kimichat.ui.CommunityChatItemUIConfig
import com.garnolio.kimichat.ui.LocalKimiChatItemUIConfig
import com.garnolio.kimichat.ui.LocalMessageUIData

class ExpandedChatCardItemContent(
    private val items: List<MessageItem>,
    private val padding: Dp,
    private val msgList: List<MessageItem>,
    private val chatModel: ChatModel,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // index must be valid in items, or this lookup throws IndexOutOfBoundsException.
        val msg = items[index]
        if (index == 0) {
            Spacer(modifier = Modifier.height(padding))
        }

        val messageData = msg.toMessageUIData(
            index = index, messageList = msgList,
        )

        // ChatItem reads its styling config and message data from these locals, not from
        // parameters.
        CompositionLocalProvider(
            LocalKimiChatItemUIConfig provides CommunityChatItemUIConfig,
            LocalMessageUIData provides messageData,
        ) {
            ChatItem(
                index = index,
                item = msg,
                chatModel = chatModel,
                imageBlockShareKey = "MomentDetailListItemExpand",
            )
        }

        // The trailing spacer checks msgList's last index, not items'; with five messages in
        // msgList, only index 4 gets it.
        if(index == msgList.lastIndex) {
            Spacer(modifier = Modifier.height(padding))
        }
    }
}
