/*
 * Loads and revokes third-party authorizations for a settings screen, keeping the list, paging and
 * loading flags in Compose-observable state on a shared Model. requestAuthList fetches pages of
 * 20, keeps only items passing isElemeAuth, and carries the next page token forward.
 * requestDelAuth revokes one client and reports the outcome through callbacks. A ShowDelAuthDialog
 * event opens a confirm dialog whose right button revokes access and then reloads the list from
 * the first page.
 */
package com.garnolio.kimichat.setting.authmanagement

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.api.ThirdBizAuthApiService
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.chat.model.ThirdBizAuthItem
import com.garnolio.kimichat.chat.model.ThirdBizAuthListReq
import com.garnolio.kimichat.chat.model.ThirdBizDelauthRequest
import com.garnolio.kimichat.chat.tracker.ElemeTracker
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.third_biz_unauth
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ThirdBizAuthViewModel : BaseViewModel<ThirdBizAuthViewModel.Model>() {
    data class Model(
        var hasMore: MutableState<Boolean> = KimiMutableState(true),
        var isLoading: MutableState<Boolean> = KimiMutableState(false),
        var isEmpty: MutableState<Boolean> = KimiMutableState(false),
        var nextPageToken: MutableState<String> = KimiMutableState(""),
        var authList: MutableList<ThirdBizAuthItem> = mutableStateListOf(),
        var showUnAuthDialog: MutableState<ThirdBizAuthItem> = KimiMutableState(
            ThirdBizAuthItem()
        )
    ) : BaseModel()

    /**
     * A single instance is returned by provideModel, so the UI and both request methods read and
     * write the same state.
     */
    val model = Model()

    override fun provideModel(): Model = model

    override fun registerAllEvents() {
        register<ShowDelAuthDialog> { data ->
            showDialog {
                title(data.title)
                singleButtonMode(false)
                leftButtonText(getStringResource(Res.string.cancel))
                leftButtonColor(DialogColor.TextPrimary)
                onLeftButtonClick { }

                rightButtonText(getStringResource(Res.string.third_biz_unauth))
                rightButtonColor(DialogColor.TextError)
                onRightButtonClick {
                    // On success the list is reloaded from the first page after 100 ms. On failure
                    // requestDelAuth has already shown the error toast, so the empty callback adds
                    // nothing.
                    requestDelAuth(
                        clientId = data.clientId,
                        {
                            viewModelScope.launch {
                                delay(100)
                                requestAuthList(true)
                            }
                        },
                        {
                        }
                    )
                    // Tracking fires as soon as the user confirms, before the revoke result is
                    // known.
                    ElemeTracker.authDelConfirmClick(data.clientId)
                }
                dismissOnClickOutside(false)
            }
        }
    }

    fun requestAuthList(refresh: Boolean = false) {
        // Guards against overlapping loads. A refresh requested during a load is dropped, not
        // queued.
        if (model.isLoading.value) return
        if (refresh) {
            // Clearing the token makes the request start from the first page. Old items stay
            // visible until the response arrives.
            model.nextPageToken.value = ""
            model.hasMore.value = false
        }
        model.isLoading.value = true
        viewModelScope.launch {
            val response = ThirdBizAuthApiService.thirdBizAuthList(
                ThirdBizAuthListReq(
                    20, model.nextPageToken.value
                )
            )
            if (response.successful) {
                model.nextPageToken.value = response.data?.nextPageToken ?: ""
                // Cleared only once a response is in, so the screen does not go blank while
                // loading.
                if (refresh) model.authList.clear()
                model.authList.addAll(
                    response.data?.authorizations?.filter {
                        it.isElemeAuth()
                    }
                        ?: listOf())
                // isEmpty reflects the whole accumulated filtered list, not just this page.
                model.isEmpty.value = model.authList.isEmpty()
                // hasMore is counted on the raw page before filtering. For example, 20 returned
                // items of which 3 pass the filter, plus the token "abc", still yields true.
                model.hasMore.value =
                    ((response.data?.authorizations?.size ?: 0) >= 20
                        && !response.data?.nextPageToken.isNullOrEmpty())
            } else {
                // The toast is shown only when the server sent a non-empty message.
                if (response.errorResponse.message.length > 0)
                    showToast(response.errorResponse.message)
                if (refresh) {
                    model.isEmpty.value = true
                    model.authList.clear()
                }
            }
            model.isLoading.value = false
        }
    }

    fun requestDelAuth(
        clientId: String = "eleme",
        onSuccess: () -> Unit,
        onFail: () -> Unit
    ) {
        viewModelScope.launch {
            val response = ThirdBizAuthApiService.thirdBizDelAuth(
                ThirdBizDelauthRequest(clientId)
            )
            if (response.successful) {
                onSuccess()
            } else {
                showToast(response.errorResponse.message)
                onFail()
            }
        }
    }

    /**
     * Carries the client id to revoke and the title shown in the confirm dialog.
     */
    data class ShowDelAuthDialog(val clientId: String, val title: String) : Event {
        override val name: String
            get() = "showDelAuthDialog"
    }
}
