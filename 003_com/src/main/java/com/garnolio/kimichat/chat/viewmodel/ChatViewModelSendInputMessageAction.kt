package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.state.CompletionOptions

/**
 * Captures one send request so it can run later; resultBlock may be null when nobody awaits the
 * outcome.
 */
class ChatViewModelSendInputMessageAction(
    private val viewModel: ChatViewModel,
    private val userInput:String,
    private val promptId:String,
    private val sendBy:ChatEvents.SendBy,
    private val uploadFiles:MutableList<FileUploadInfo>,
    private val resultBlock:((success:Boolean)->Unit)? = null,
    private val completionOptions:CompletionOptions,
){
    suspend operator fun  invoke() {
        // Forwards the captured input, source and files unchanged; uploadFiles is passed as the
        // same mutable list, not a copy. Today's send path takes no promptId or completion
        // options: the selected task state (search, etc.) travels with the request instead.
        viewModel.sendInputMessage(
            input = userInput,
            sendBy = sendBy,
            attachmentList = uploadFiles,
            onResult = resultBlock ?: { _: Boolean -> },
        )
    }
}
