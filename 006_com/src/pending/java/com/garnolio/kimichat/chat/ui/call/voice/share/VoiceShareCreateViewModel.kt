/*
 * Turns UI events for creating a voice share into changes on one VoiceShareCreateModel, and
 * submits the share request. handleEvents starts a single collector for the composition. Title and
 * times edits update the model and then recompute the submit button status. A share click builds a
 * request from the tone, the inputs and the current user, and sends it on the IO dispatcher. A
 * valid response goes to the caller's callback; otherwise the server message is shown.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.call.voice.VoiceApiService
import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceShare
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.model.UserInfo
import com.garnolio.kimichat.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class VoiceShareCreateViewModel : BaseViewModel<VoiceShareCreateModel>() {

    val model = VoiceShareCreateModel()

    @Composable
    override fun handleEvents(events: Flow<Event>): VoiceShareCreateModel {
        // Keyed on Unit, so the collector starts once and survives recompositions instead of being
        // restarted each time.
        LaunchedEffect(Unit) {
            events.collect {
                when (it) {
                    is StartShareClick -> {
                        onShareClick(it.resultBlock)
                    }

                    is InputTitleChange -> {
                        model.inputTitle.value = it.title
                        checkSubmitButtonStatus()
                    }

                    is InputTimesChange -> {
                        model.inputTimes.value = it.times
                        checkSubmitButtonStatus()
                    }

                    else -> Unit
                }
            }
        }
        return model
    }

    private fun onShareClick(resultBlock: (VoiceShare.Resp) -> Unit) {
        // Ignores the click while the model reports a submission in progress or validation has
        // disabled the button.
        if (model.isSubmitting || model.submitButtonStatus.value is SubmitButtonStatus.Disable) {
            return
        }
        // Set before launching, so the button shows Submitting while the request runs.
        model.submitButtonStatus.value = SubmitButtonStatus.Submitting
        viewModelScope.launch {
            val fileResp = withContext(Dispatchers.IO) {
                val req = VoiceShare.Req(
                    model.toneItem.id,
                    model.inputTimes.value.toInt(),
                    model.inputTitle.value,
                    (AccountManager.currentUser.value as UserInfo.User).avatar,
                    (AccountManager.currentUser.value as UserInfo.User).name
                )
                VoiceApiService.shareTone(req)
            }
            // A null body becomes an empty Resp, so the success branch still depends on valid()
            // passing.
            val resp = fileResp.data ?: VoiceShare.Resp()
            if (fileResp.successful && resp.valid()) {
                // The title typed here is copied onto the response before the callback receives
                // it.
                resp.voiceTitle = model.inputTitle.value
                resultBlock.invoke(resp)
            } else {
                showToast(fileResp.message)
            }
            // Reset to Enable after either outcome, without re-running the title and times checks.
            model.submitButtonStatus.value = SubmitButtonStatus.Enable
        }
    }

    private fun checkSubmitButtonStatus() {
        val titleValid = model.inputTitle.value.isNotEmpty()
        val times = model.inputTimes.value.toInt()
        // For example, any non-empty title with times 1 through 100 enables the button, while
        // times 0 or 101 disables it.
        val timesValid = times in 1..100

        model.submitButtonStatus.value =
            if (titleValid && timesValid) SubmitButtonStatus.Enable else SubmitButtonStatus.Disable
    }

}
