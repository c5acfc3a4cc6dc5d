/*
 * Opens a RAG reference by sending it to the delegate as a RagReferenceOpt.Open event.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.ReferenceData

suspend fun ChatViewModel.openRagReference(refer: ReferenceData) {
    delegate.handleDelegateEvents(ChatEvents.RagReferenceOpt(ChatEvents.RagReferenceOpt.Open(refer)))
}
