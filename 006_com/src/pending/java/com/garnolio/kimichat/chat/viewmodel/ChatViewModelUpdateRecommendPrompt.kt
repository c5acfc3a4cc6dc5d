/*
 * Sets the recommended input prompt from the current uploads. Any upload that is not an image
 * gives the file hint. If every upload is an image, the last one's shootPattern picks either the
 * image hint or a fixed question prompt.
 */
package com.garnolio.kimichat.chat.viewmodel

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.chat_text_field_hint_with_file
import kimi.composeapp.generated.resources.chat_text_field_hint_with_image
import org.jetbrains.compose.resources.getString

private suspend fun ChatViewModel.updateRecommendPrompt() {
    // With no uploads the prompt keeps whatever value it already had.
    if (model.uploadFiles.isEmpty()) return
    if (model.uploadFiles.any { it.type.value != "image" }) {
        model.recommendPrompt.value = getString(Res.string.chat_text_field_hint_with_file)
    } else if (model.uploadFiles.lastOrNull()?.shootPattern != "question_taking_pattern") {
        model.recommendPrompt.value = getString(Res.string.chat_text_field_hint_with_image)
    } else {
        model.recommendPrompt.value = "帮我解答图中问题"
    }
}
