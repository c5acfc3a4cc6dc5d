package com.garnolio.kimichat.chat.viewmodel

import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.api.WelcomeApiService
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContentWithId
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.create_new_chat_error
import kotlinx.coroutines.launch

/**
 * Creates a chat from a showcase and sends the input there, or falls back to a plain send when
 * creation fails.
 */
private suspend fun ChatViewModel.sendInputShowCaseCoroutine(
    showCase: ShowCaseContentWithId,
    viewModel: ChatViewModel,
    userInput: String,
    sendBy: ChatEvents.SendBy,
    resultBlock: (Boolean) -> Unit,
) {
    val response = WelcomeApiService.createShowCaseChat(showCase.id, showCase.index)
    val session = response.data?: ChatSession()
    if (session.valid()) {
        // The new session is adopted only while a showcase is still pending and no session is open
        // yet.
        if (showCaseContentWithId != null && viewModel.model.currentSession.value.id.isEmpty()) {
            viewModel.resetTtsStatus()
            model.updateChatSession(session)
            // The message is sent only after the new session's messages load successfully.
            viewModel.loadChatSessionMessages(isRefresh = false, isCreate = true) { status ->
                if (status) {
                    viewModel.viewModelScope.launch {
                        sendMessage(viewModel, userInput, sendBy, resultBlock)
                    }
                }
            }
        }

        viewModel.clearShowCaseContentWithStatus()
    } else {
        showToast(Res.string.create_new_chat_error)
        viewModel.clearShowCaseContentWithStatus(true)
        // On failure the input is still sent, so the user's text is not lost.
        sendMessage(viewModel, userInput, sendBy, resultBlock)
    }
}
