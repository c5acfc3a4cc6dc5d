/*
 * Wraps the given reference data in an Open option event and hands it to the chat delegate.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.ReferenceData

private suspend fun ChatViewModel.routeRagReferenceOpen(data: ReferenceData) {
    delegate.handleDelegateEvents(ChatEvents.RagReferenceOpt(ChatEvents.RagReferenceOpt.Open(data)))
}
