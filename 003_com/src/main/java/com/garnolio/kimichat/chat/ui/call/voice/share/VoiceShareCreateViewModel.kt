/*
 * Holds the share form's title and share count in the model and recomputes the submit button state
 * after each edit. A share click builds a request on a background dispatcher, sends it through
 * VoiceApiService, then passes a valid response to the caller's callback or toasts the server
 * message. The button moves to Submitting during the request and returns to Enable afterward.
 */
package com.garnolio.kimichat.chat.ui.call.voice.share

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.call.voice.VoiceApiService
import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceShare
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.showToast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VoiceShareCreateViewModel : BaseViewModel<VoiceShareCreateModel>() {

    val model: VoiceShareCreateModel = VoiceShareCreateModel()

    override fun provideModel(): VoiceShareCreateModel = model

    override suspend fun dispatchEvent(event: Event) {
        when (event) {
            is StartShareClick -> onShareClick(event.resultBlock)
            is InputTitleChange -> {
                model.inputTitle.value = event.title
                checkSubmitButtonStatus()
            }

            is InputTimesChange -> {
                model.inputTimes.value = event.times
                checkSubmitButtonStatus()
            }
        }
    }

    private fun onShareClick(resultBlock: (VoiceShare.Resp) -> Unit) {
        // Returns early when the model reports a submission in progress or the button is disabled,
        // so an invalid form is never sent.
        if (model.isSubmitting || model.submitButtonStatus.value is SubmitButtonStatus.Disable) return
        // Set before the coroutine starts, so a second click that arrives before the request
        // finishes sees a non-Enable state.
        model.submitButtonStatus.value = SubmitButtonStatus.Submitting

        kimiViewModelScope.launch {
            val response = withContext(Dispatchers.Default) {
                val req = VoiceShare.Req(
                    id = model.toneItem.id,
                    shareCount = model.inputTimes.value,
                    title = model.inputTitle.value,
                    userAvatarUrl = AccountManager.currentUser.value.avatar,
                    userName = AccountManager.currentUser.value.name
                )
                VoiceApiService.shareTone(req)
            }
            // A null body falls back to an empty Resp, so valid() decides the failure case instead
            // of a null dereference.
            val data = response.data ?: VoiceShare.Resp()
            if (response.successful && data.valid()) {
                // The title typed in the form is copied onto the response before it goes to the
                // callback.
                data.voiceTitle = model.inputTitle.value
                resultBlock(data)
            } else {
                showToast(response.message)
            }
            // Reached after both success and failure, so the user can retry; the form is not
            // revalidated here.
            model.submitButtonStatus.value = SubmitButtonStatus.Enable
        }
    }

    private fun checkSubmitButtonStatus() {
        val titleValid = model.inputTitle.value.isNotEmpty()
        // The range is inclusive: a count of 1 or 100 passes, while 0 or 101 disables the button.
        val timeValid = model.inputTimes.value in 1..100
        model.submitButtonStatus.value = if (titleValid && timeValid) SubmitButtonStatus.Enable else SubmitButtonStatus.Disable
    }
}
