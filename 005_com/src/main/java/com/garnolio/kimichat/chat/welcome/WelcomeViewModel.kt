/*
 * Drives the welcome screen: on creation it fetches the showcase list once, and only when that
 * list has items does it publish it to the shared WelcomeModel and mark showcase loading complete.
 * Send-case events fetch one showcase's detail through sendCaseMessage, guarded by isRequesting so
 * only one detail request runs at a time. Non-empty content is then published tagged with the
 * showcase id and index.
 */
package com.garnolio.kimichat.chat.welcome

import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.api.WelcomeApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.welcome.model.ShowCase
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContent
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContentWithId
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WelcomeViewModel : BaseViewModel<WelcomeModel>() {
    /**
     * The single model instance returned by provideModel, so observers see the same values this
     * class writes.
     */
    internal val model = WelcomeModel()

    /**
     * Set when a detail request starts; cleared on empty content, on published content, or on a
     * null result.
     */
    internal var isRequesting = false

    init {
        // Runs on the main dispatcher so model values are written from the main thread; a null
        // response or an empty list leaves the model untouched.
        viewModelScope.launch(Dispatchers.Main) {
            val response = WelcomeApiService.queryShowCaseList()
            response?.data?.let {
                if (it.items.isNotEmpty()) {
                    Log.e(TAG) { "queryShowCaseList $it" }
                    model.isShowCaseLoadingCompleted.value = true
                    model.showCases.value = it
                }

            }
        }
    }

    override fun provideModel(): WelcomeModel = model

    override fun registerAllEvents() {
        register<WelcomeEvent.SendCaseMessage> {
            Log.e(TAG) { "SendCaseMessage" }
            // isRequesting is cleared once getShowCaseDetail completes, including
            // when it returns null data and the callback never runs, so later
            // SendCaseMessage events are handled.
            if (!isRequesting) {
                isRequesting = true
                sendCaseMessage(it.showCase, it.index) { content ->
                    if (content.items.isEmpty()) {
                        Log.e(TAG) { "sendCaseMessage empty" }
                        isRequesting = false
                    } else {
                        Log.e(TAG) { "sendCaseMessage $content" }
                        model.showCaseContent.value =
                            ShowCaseContentWithId(it.showCase.id, content, it.index)
                        isRequesting = false
                    }

                }
            }
        }

        register<WelcomeEvent.ShowCaseLoadingCompleted> {
            Log.e(TAG) { "ShowCaseLoadingCompleted" }
            model.isShowCaseLoadingCompleted.value = true
        }
    }

    fun sendCaseMessage(
        showCase: ShowCase,
        index: Int,
        contentCallback: (content: ShowCaseContent) -> Unit
    ) {
        viewModelScope.launch {
            val result =
                WelcomeApiService.getShowCaseDetail(showCase.id, index, showCase.files.isNotEmpty())
            // The callback returns Unit, so the fallback below runs only when the result or its
            // data is null.
            result?.data?.let {
                contentCallback(it)
            } ?: run { isRequesting = false }
        }
    }

    companion object {
        private const val TAG = "WelcomeViewModel"
    }
}
