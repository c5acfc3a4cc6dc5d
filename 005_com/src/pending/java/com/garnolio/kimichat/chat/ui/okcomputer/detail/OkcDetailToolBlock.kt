/*
 * Draws the tool block section of the OKC detail screen. When the state has a block and the page
 * is not in MultiTask status, it draws a 0.5 dp divider with 12 dp above and below, then the
 * block's tool content without a background, then a 12 dp gap. Otherwise it leaves only a 16 dp
 * gap. The block and message UI data are built from the state's message item and provided through
 * composition locals around OKCToolBlockContent.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.chat.ui.block.okc.OKCToolBlockContent
import com.garnolio.kimichat.chat.ui.message.toBlockUIData
import com.garnolio.kimichat.chat.ui.message.toMessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalBlockUIData
import com.garnolio.kimichat.ui.LocalMessageUIData

@Composable
fun OkcDetailToolBlock(model: ChatModel, state: OkcUiState) {
    // Copying the block into a local lets the null check smart-cast it for the calls below.
    val block = state.block
    if (block != null && state.pageStatus != OkcPageStatus.MultiTask) {
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 0.dp, vertical = 12.dp
                ), thickness = 0.5.dp, color = KimiComposeTheme.colors.separatorsS1
        )
        val blockUIData = block.toBlockUIData(state.messageItem)
        // Passes the last index of the chat message list along with the list itself. For an empty
        // list, that index is -1.
        val messageUIData = state.messageItem.toMessageUIData(
            model.chatMessages.list.size - 1, model.chatMessages.list
        )
        // Both values are visible only to the content composed inside this provider block, not to
        // the divider or spacers around it.
        CompositionLocalProvider(
            LocalBlockUIData provides blockUIData, LocalMessageUIData provides messageUIData
        ) {
            OKCToolBlockContent(
                modifier = Modifier, block = block, noBackground = true
            )
        }
        Spacer(Modifier.height(12.dp))
    } else {
        Spacer(Modifier.height(16.dp))
    }
}
