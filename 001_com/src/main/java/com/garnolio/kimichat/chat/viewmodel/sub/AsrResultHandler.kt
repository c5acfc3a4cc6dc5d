/*
 * Turns one speech-recognition result into updates of the AsrViewModel's shared model and into
 * user feedback. A failure sets Error and shows a toast that depends on connectivity, and an empty
 * text returns to Idle with a toast. Recognized text either fills the input field on desktop or is
 * sent through the view model's delegate as an Asr-sourced message tagged with the record id.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import com.garnolio.kimichat.chat.stream.asr.ChatAsrService
import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.netConnected
import com.garnolio.kimichat.common.showNetTimeoutToast
import com.garnolio.kimichat.common.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.speech_recognition_failure
import kimi.shared.generated.resources.text_not_recognized

internal class AsrResultHandler(
    private val viewModel: AsrViewModel,
    private val result: ChatAsrService.Result,
    private val recordId: String
) {
    suspend fun handle() {
        // 已重置或取消时忽略结果
        if (viewModel.model.asrState == AsrState.Idle) {
            return
        }
        if (result.success.not()) {
            viewModel.model.asrState = AsrState.Error
            // When offline, the timeout toast is shown rather than the generic recognition-failure
            // message.
            if (netConnected().not()) {
                showNetTimeoutToast()
            } else {
                showToast(Res.string.speech_recognition_failure)
            }
        } else if (result.data.isEmpty()) {
            // An empty text counts as nothing heard rather than an error, so the state goes back
            // to Idle instead of Error.
            viewModel.model.asrState = AsrState.Idle
            showToast(Res.string.text_not_recognized)
        } else {
            TtsAsrTracker.endRecognize(result.data)
            // On desktop the text only prefills the input so the user can edit it. Elsewhere it is
            // sent at once, with an empty second Asr argument.
            if (isDesktop()) {
                viewModel.model.inputText = result.data
            } else {
                viewModel.delegate.handleDelegateEvents(
                    ChatEvents.Send(result.data, sendBy = ChatEvents.SendBy.Asr(recordId, ""))
                )
            }
            // Idle is set only after the text has been placed or sent.
            viewModel.model.asrState = AsrState.Idle
        }
    }
}
