/*
 * Pushes the model's input text as a chat event, then mirrors it into the field state.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState

internal suspend fun syncInputText(
  onChatEvent: (Event) -> Unit,
  model: ChatModel,
  textFieldValue: KimiMutableState<TextFieldValue>
) {
  onChatEvent(ChatEvents.Input(model.inputText))
  // Equal text is left alone so the cursor stays put; new text places the cursor at its end, so
  // "hi" gives TextRange(2).
  if (model.inputText != textFieldValue.value.text) {
    textFieldValue.value = TextFieldValue(
      model.inputText,
      TextRange(model.inputText.length)
    )
  }
}
