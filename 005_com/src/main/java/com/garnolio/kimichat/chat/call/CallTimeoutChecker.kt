/*
 * Waits 15 seconds, then feeds a timeout input to the call state machine if the state given at
 * construction was KimiThinking or Connecting. It then shows a connection-abnormality toast in
 * every case.
 */
package com.garnolio.kimichat.chat.call

import com.garnolio.kimichat.chat.call.status.ChatCallState
import com.garnolio.kimichat.chat.call.status.Input
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showToast

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.connection_abnormality

import kotlinx.coroutines.delay

internal class CallTimeoutChecker(private val currentStatus: ChatCallState, private val viewModel: ChatCallViewModel) {

    suspend operator fun invoke(){
        // 15000 ms; the check afterwards uses the state captured when this checker was built, not
        // the current one.
        delay(15000)
        when (currentStatus) {
            is ChatCallState.KimiThinking -> {
                viewModel.callStateMachine.onInput(Input.KimiThinkingTimeout)
            }

            is ChatCallState.Connecting -> {
                viewModel.callStateMachine.onInput(Input.EnterRoomFailed)
            }

            else -> {}
        }
        showToast(getStringResource(Res.string.connection_abnormality))
    }
}
