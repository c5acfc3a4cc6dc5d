/*
 * Wraps a non-null reference in an open request and passes it to the view model's delegate as a
 * chat event.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.ReferenceData

/**
 * 打开 RAG 引用。
 */
internal class RagReferenceOpener(
    private val viewModel: ChatViewModel,
) : suspend (ReferenceData?) -> Unit {
    override suspend fun invoke(ref: ReferenceData?) {
        // A null reference opens nothing.
        val reference = ref ?: return
        // The event is nested: an Open action inside the reference option event.
        viewModel.delegate.handleDelegateEvents(
            ChatEvents.RagReferenceOpt(ChatEvents.RagReferenceOpt.Open(reference))
        )
    }
}
