/*
 * Draws the tool block in the detail view. When there is no block, or the page is in multi-task
 * status, it draws only a 16dp gap. Otherwise it draws a thin divider and builds block and message
 * UI data from the state's message item. It provides that data through composition locals, shows
 * the block content in detail mode, and ends with a 12dp spacer.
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
  val block = state.block
  // Multi-task pages show no single tool block here, so the early return skips both the divider
  // and the content.
  if (block == null || state.pageStatus == OkcPageStatus.MultiTask) {
    Spacer(modifier = Modifier.height(16.dp))
    return
  }
  HorizontalDivider(
    modifier = Modifier
      .fillMaxWidth()
      .padding(vertical = 12.dp),
    thickness = 0.5.dp,
    color = KimiComposeTheme.colors.separatorsS1
  )
  val blockUIData = block.toBlockUIData(state.messageItem)
  // The index is the last position in the chat message list, so a five-message list gives 4.
  val messageUIData = state.messageItem.toMessageUIData(
    index = model.chatMessages.list.size - 1,
    messageList = model.chatMessages.list,
  )
  // These values are provided only inside this scope, so only the content below can read them.
  CompositionLocalProvider(
    LocalBlockUIData provides blockUIData,
    LocalMessageUIData provides messageUIData,
  ) {
    OKCToolBlockContent(
      modifier = Modifier,
      block = block,
      inOkcDetail = true,
    )
  }
  Spacer(modifier = Modifier.height(12.dp))
}
