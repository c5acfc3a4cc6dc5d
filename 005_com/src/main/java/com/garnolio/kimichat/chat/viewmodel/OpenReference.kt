/*
 * Wraps reference data in an Open option and sends it to the delegate.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.ReferenceData

private suspend fun ChatViewModel.openReference(data: ReferenceData) {
    delegate.handleDelegateEvents(ChatEvents.RagReferenceOpt(ChatEvents.RagReferenceOpt.Open(data)))
}
