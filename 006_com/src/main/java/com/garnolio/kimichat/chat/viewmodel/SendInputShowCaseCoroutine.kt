package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.api.WelcomeApiService
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContentWithId
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.create_new_chat_error
import kotlinx.coroutines.launch

/**
 * Creates a chat from a showcase and sends the input there, or falls back to a plain send when
 * creation fails.
 *
 * Today's ChatViewModel keeps no pending showcase of its own (showcases are passed in, as here),
 * so there is no pending showcase to check or clear afterwards; the session is opened, its
 * messages loaded and the input sent through today's onNewChatSession / sendInputMessage, with the
 * files currently uploaded in the model.
 */
private suspend fun ChatViewModel.sendInputShowCaseCoroutine(
    showCase: ShowCaseContentWithId,
    viewModel: ChatViewModel,
    userInput: String,
    sendBy: ChatEvents.SendBy,
    resultBlock: (Boolean) -> Unit,
) {
    val response = WelcomeApiService.createShowCaseChat(showCase.id, showCase.index)
    val session = response?.data?: ChatSession()
    if (session.valid()) {
        // The new session is adopted only while no session is open yet.
        if (viewModel.model.currentSession.id.isEmpty()) {
            viewModel.delegate.handleDelegateEvents(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Reset))
            // The message is sent once the new session has been opened successfully, or as a plain
            // send if opening fails; the input text is kept for the send.
            viewModel.onNewChatSession(
                NewChatSessionRequest(
                    chat = Chat(id = session.id),
                    clearInput = false,
                    resultBlock = { status ->
                        if (status) {
                            viewModel.kimiViewModelScope.launch {
                                viewModel.sendInputMessage(
                                    userInput,
                                    sendBy,
                                    model.fileModel.uploadFiles,
                                    resultBlock
                                )
                            }
                        } else {
                            viewModel.kimiViewModelScope.launch {
                                viewModel.sendInputMessage(userInput, sendBy, model.fileModel.uploadFiles, resultBlock)
                            }
                        }
                    },
                )
            )
        } else {
            viewModel.sendInputMessage(userInput, sendBy, model.fileModel.uploadFiles, resultBlock)
        }
    } else {
        showToast(Res.string.create_new_chat_error)
        // On failure the input is still sent, so the user's text is not lost.
        viewModel.sendInputMessage(userInput, sendBy, model.fileModel.uploadFiles, resultBlock)
    }
}
