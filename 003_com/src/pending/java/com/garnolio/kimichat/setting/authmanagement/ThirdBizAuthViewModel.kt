/*
 * Loads a paged list of third-party authorizations into observable Compose state and lets the user
 * revoke one through a confirmation dialog. requestAuthList pages through the list with a token
 * kept in the shared Model. It appends each page, or replaces the list on refresh, and drops
 * overlapping calls using isLoading. A ShowDelAuthDialog event opens the dialog, and confirming
 * calls requestDelAuth, whose success callback reloads from the first page.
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
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.chat.model.ThirdBizAuthDelReq
import com.garnolio.kimichat.chat.model.ThirdBizAuthItem
import com.garnolio.kimichat.chat.model.ThirdBizAuthListReq
import com.garnolio.kimichat.chat.tracker.ElemeTracker
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.third_biz_unauth
import kimi.shared.generated.resources.third_biz_unauth_toast
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ThirdBizAuthViewModel : BaseViewModel<ThirdBizAuthViewModel.Model>() {

    /**
     * Created once and returned by provideModel, so the state the requests write is the same state
     * the UI reads.
     */
    val model = Model()
    override fun provideModel(): Model {
        return model
    }

    override suspend fun doHandleEvents(event: Event) {
        when (event) {
            is ShowDelAuthDialog -> {
                showDialog {
                    title(event.title)
                    singleButtonMode(false)
                    leftButtonText(getStringResource(Res.string.cancel))
                    leftButtonColor(DialogColor.TextPrimary)
                    onLeftButtonClick { }
                    rightButtonText(getStringResource(Res.string.third_biz_unauth))
                    rightButtonColor(DialogColor.TextError)
                    // The tracker call runs as soon as the revoke request is launched, not after
                    // it finishes; the failure callback adds nothing beyond the toast
                    // requestDelAuth already shows.
                    onRightButtonClick {
                        requestDelAuth(event.clientId, {
                            viewModelScope.launch {
                                // The reload waits 100 ms in its own coroutine before asking for
                                // the first page.
                                delay(100)
                                requestAuthList(true)
                            }
                        }, {

                        })
                        ElemeTracker.authDelConfirmClick(event.clientId)
                    }
                    dismissOnClickOutside(false)
                }
            }
        }
    }

    fun requestAuthList(refresh: Boolean = false) {
        // A call made while a page is loading is dropped, not queued, so a refresh requested
        // mid-load does not happen.
        if (model.isLoading.value) return
        if (refresh) {
            // Refresh resets the token so the request fetches the first page; the list itself is
            // cleared only when a successful response arrives, so old rows stay visible until
            // then.
            model.nextPageToken.value = ""
            model.hasMore.value = false
        }
        model.isLoading.value = true

        viewModelScope.launch {
            val response = ThirdBizAuthApiService.thirdBizAuthList(
                ThirdBizAuthListReq(
                    nextPageToken = model.nextPageToken.value,
                    pageSize = 20
                )
            )
            if (response.successful) {
                model.nextPageToken.value = response.data?.nextPageToken ?: ""
                if (refresh) {
                    model.authList.clear()
                }
                // Only items passing the filter are added, so a page can add fewer rows than it
                // returned, and isEmpty reflects the filtered list.
                model.authList.addAll(response.data?.authorizations?.filter { it.isElemeAuth }
                    ?: emptyList())
                model.isEmpty.value = model.authList.isEmpty()
                val size = response.data?.authorizations?.size ?: 0
                // hasMore uses the unfiltered page size: 20 items with token "abc" gives true,
                // while 20 items with an empty token, or 12 items, gives false.
                model.hasMore.value = if (size >= 20) {
                    !response.data?.nextPageToken.isNullOrEmpty()
                } else {
                    false
                }
            } else {
                if (response.errorResponse.message.isNotEmpty()) {
                    showToast(response.errorResponse.message)
                }
                // A failed refresh empties the list; a failed next-page load keeps existing rows
                // and the old token, so the same page can be asked for again.
                if (refresh) {
                    model.isEmpty.value = true
                    model.authList.clear()
                }
            }
            // Cleared on both the success and failure paths, which lets the next requestAuthList
            // call through.
            model.isLoading.value = false
        }
    }

    fun requestDelAuth(
        clientId: String = "eleme",
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        // Each callback runs inside this coroutine, after its toast is shown.
        viewModelScope.launch {
            val response = ThirdBizAuthApiService.thirdBizAuthDel(
                params = ThirdBizAuthDelReq(
                    clientId = clientId
                )
            )
            if (response.successful) {
                showToast(getStringResource(Res.string.third_biz_unauth_toast))
                onSuccess()
            } else {
                if (response.errorResponse.message.isNotEmpty()) {
                    showToast(response.errorResponse.message)
                }
                onFailure()
            }
        }
    }

    data class ShowDelAuthDialog(val clientId: String, val title: String) : Event {
        override val name: String
            get() = "showDelAuthDialog"
    }

    /**
     * hasMore starts true before anything loads, and isEmpty starts false, so the empty state
     * appears only after a response.
     */
    data class Model(
        var hasMore: MutableState<Boolean> = KimiMutableState<Boolean>(true),
        var isLoading: MutableState<Boolean> = KimiMutableState<Boolean>(false),
        var isEmpty: MutableState<Boolean> = KimiMutableState<Boolean>(false),
        var nextPageToken: MutableState<String> = KimiMutableState<String>(""),
        var authList: MutableList<ThirdBizAuthItem> = mutableStateListOf(),
        var showUnAuthDialog: MutableState<ThirdBizAuthItem> = KimiMutableState(ThirdBizAuthItem()),
    ) : BaseModel()
}
