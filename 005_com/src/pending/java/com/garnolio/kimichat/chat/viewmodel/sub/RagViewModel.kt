/*
 * Forwards each RagReferenceOpt event from the chat screen to doOnRagRefOpt, passing the shared
 * model together with the event's opt value.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable

import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel

@Immutable
class RagViewModel(
    delegate: ChatScreenViewModelDelegate
) : ChatSubViewModel(delegate) {
    override fun onRegisterAllEvents() {
        register<ChatEvents.RagReferenceOpt> {
            doOnRagRefOpt(model, opt = it.opt)
        }
    }
}
