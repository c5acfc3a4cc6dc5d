/*
 * Shows message i of msgList in a lazy list item under an empty overlay that reports taps as
 * onItemClick(i), so the whole card is one click target.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.kimiClick

internal class FixedHeightChatCardItem(
    val onItemClick: (Int) -> Unit,
    val msgList: List<MessageItem>,
    val chatModel: ChatModel,
    val imageBlockShareKey:String
) {


    /**
     * Called like a function; i must be a valid index into msgList.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // Later Box children draw on top, so the overlay sized to the message catches taps.
        Box {
            Column{
                ChatItem(
                    index = i, item = msgList[i], chatModel = chatModel,
                    imageBlockShareKey = imageBlockShareKey
                )
            }
            // 透明遮罩层处理点击事件
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .kimiClick {
                        onItemClick(i)
                    }
            )
        }
    }
}
