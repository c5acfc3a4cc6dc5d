/*
 * Collects call states into the view model's model, storing every value but calling
 * onCallStatusChanged only when it differs from the previous state.
 */
package com.garnolio.kimichat.chat.call

import com.garnolio.kimichat.chat.call.status.ChatCallState

import kotlinx.coroutines.flow.FlowCollector

class ChatCallStateCollector(val viewModel: ChatCallViewModel) : FlowCollector<ChatCallState> {
    override suspend fun emit(value: ChatCallState) {
        val oldState = viewModel.model.callState
        viewModel.model.callState = value
        if (oldState == value) return
        viewModel.onCallStatusChanged(oldState, value)

    }
}
