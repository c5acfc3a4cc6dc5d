/*
 * Drives the Kimi Plus square screen: a composable collects UI events and hands them to the open
 * or delete paths, while fetchSquareData fills the shared model. That one model instance is the
 * only state kept here; squareList and pageType are written from load callbacks, and
 * longKimiDialogShow from the open path. Opening a bot either raises the dialog, shows a toast, or
 * runs the navigation callback and records a click. Deleting a bot reloads the square data only
 * when removal succeeds.
 */
package com.garnolio.kimichat.chat.ui.kimiplus.square

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.ui.kimiplus.KimPlusEvents
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.model.UserInfo
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.has_long_kimi_tips
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class KimiPlusSquareViewModel : BaseViewModel<KimiPlusSquareModel>() {
    val model = KimiPlusSquareModel()

    @Composable
    override fun handleEvents(flow: Flow<Event>): KimiPlusSquareModel {
        // Keyed on Unit, so collection starts once when this enters composition and is not
        // restarted on recomposition.
        LaunchedEffect(Unit) {
            flow.collect {
                when (it) {
                    is KimPlusEvents.GotoKimiPlus -> {
                        gotoKimiPlus(
                            it.kimiPlusInfo,
                            it.tagId,
                            it.tagName,
                            navigationCallback = it.navigationCallback
                        )
                    }
                    is KimPlusEvents.DeleteKimiPlus -> {
                        deleteKimiPlus(it.kimiPlus)
                    }
                }
            }
        }
        // The same model is returned on every call, so the UI keeps reading the fields this class
        // updates.
        return model
    }

    private fun gotoKimiPlus(
        info: KimiPlusInfo,
        tagId: String,
        tagName: String,
        navigationCallback: () -> Unit
    ) {
        // Long bots never navigate or get tracked: users without the role see the dialog, users
        // with it get a toast, then the method returns.
        if (info.isLongKimi) {
            if (!(AccountManager.currentUser.value as UserInfo.User).hasLongKimiRole()) {
                model.longKimiDialogShow.value = true
            } else {
                showToast(Res.string.has_long_kimi_tips)
            }
            return
        }
        viewModelScope.launch {
            navigationCallback()
        }

        ChatTracker.botClick(botId = info.id, botName = info.name, tagId = tagId, tagName = tagName)
    }

    private fun deleteKimiPlus(info: KimiPlusInfo) {
        // Tracked before removal, whatever its outcome.
        ChatTracker.clickDeleteChatHistory(false)
        // On failure nothing reloads and the current list stays as it is.
        KimiPlusDataCenter.removeKimiPlus(info) { successful ->
            if (successful) {
                fetchSquareData()
            }
        }
    }


    fun fetchSquareData() {
        viewModelScope.launch {
            KimiPlusDataCenter.loadKimiPlusSquareData { selectionList, success ->
                if (!success || selectionList == null) {
                    // Even a failed load that still returns a list shows it as Data; only a null
                    // list leads to Empty.
                    if (selectionList != null) {
                        model.squareList.value = selectionList
                        model.pageType.value = SquarePageType.Data
                    } else {
                        model.pageType.value = SquarePageType.Empty
                    }
                } else {
                    // Keep the list already shown instead of replacing it
                    if (model.squareList.value.items.isNotEmpty()) {
                        return@loadKimiPlusSquareData
                    }
                    model.squareList.value = selectionList
                    model.pageType.value = SquarePageType.Data
                }
            }
        }
    }
}
