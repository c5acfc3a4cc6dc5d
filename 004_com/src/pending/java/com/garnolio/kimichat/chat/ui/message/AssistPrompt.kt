package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel

// Lays out the assistant's area for a message item.
@Composable
fun AssistantMessage(model: ChatModel, item: MessageItem) {
    AssistantArea(model, item) {
        // The search line stays above the answer even after blocks arrive.
        if (item.searchFuzzy != null) {
            Column {
                Row {
                    Text("正在搜索：", style = Theme.Text.Chat)
                    Text(item.searchFuzzy!!, style = Theme.Text.Chat)
                }
                Spacer(Modifier.height(8.dp))
            }
        }

        Markdown(item.blocksAssist)

        // The placeholder shows only while generating with no blocks yet; the first block replaces
        // it, and a finished empty reply shows nothing.
        if (item.blocksAssist.isEmpty() && item.generating) {
            if (item.searchFuzzy != null) {
                // While searching, the query itself shimmers in place of the typing dots.
                ShimmeringText(item.searchFuzzy!!)
            } else {
                DotsTypingIndicatorLarge(color = MaterialTheme.colorScheme.surfaceVariant)
            }
        }
    }
}
