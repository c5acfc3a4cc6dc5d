/*
 * Draws one message of an expanded chat card as a lazy list item. The item at the index is cast to
 * MessageItem and turned into UI data using its place in msgList. A ChatItem then renders it under
 * community chat settings. Spacers of the given padding go above the first message and below the
 * last.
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
import com.garnolio.kimichat.ui.LocalKimiChatItemUIConfig
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.communityChatItemUIConfig

class ExpandedChatCardItemContent(
    val items: List<Any>,
    val padding: Dp,
    val msgList: List<MessageItem>,
    val chatModel: ChatModel
) : @Composable LazyItemScope.(index: Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every entry in items must be a MessageItem, or this cast throws ClassCastException.
        val item = (items[index] as MessageItem)
        if (index == 0) {
            Spacer(Modifier.height(padding))
        }
        val messageUiData = item.toMessageUIData(index, msgList)
        // These two settings apply only to the ChatItem drawn inside this block.
        CompositionLocalProvider(
            LocalKimiChatItemUIConfig provides communityChatItemUIConfig,
            LocalMessageUIData provides messageUiData,
        ) {
            ChatItem(pageIndex = index, messageItem = item, model = chatModel,"MomentDetailListItemExpand")
        }
        // The end is checked against msgList, not items, so the bottom spacer appears only when
        // index matches msgList's last index: with three messages, only index 2 gets it.
        if (index == msgList.lastIndex) {
            Spacer(Modifier.height(padding))
        }
    }
}
