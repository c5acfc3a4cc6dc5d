/*
 * Drives the square screen. Events and card actions run on kimiViewModelScope, and each load
 * result from KimiPlusDataCenter is written into the shared KimiPlusSquareModel, where the list
 * and the page type are set together.
 */
package com.garnolio.kimichat.chat.kimiplus.square

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.tracker.ChatTracker
import kotlinx.coroutines.launch

class KimiPlusSquareViewModel(
    val model: KimiPlusSquareModel = KimiPlusSquareModel()
) : BaseViewModel<KimiPlusSquareModel>() {

    override fun registerAllEvents() {
        // Each GotoKimiPlus event is passed to gotoKimiPlus with its three fields unchanged.
        register<KimPlusEvents.GotoKimiPlus> {
            gotoKimiPlus(it.kimiPlusInfo, it.tagName, it.navigationCallback)
        }
    }

    override fun provideModel() = model

    fun gotoKimiPlus(kimiPlusInfo: KimiPlus, tagName: String, navigationCallback: () -> Unit) {
        // The callback is launched on kimiViewModelScope, so botClick below does not wait for it
        // to run.
        kimiViewModelScope.launch {
            navigationCallback()
        }
        ChatTracker.botClick(botId = kimiPlusInfo.id, botName = kimiPlusInfo.name, tagName = tagName)
    }

    /** The card's delete: takes a pinned agent off the user's list, then reloads the square. */
    fun unpinKimiPlus(kimiPlus: KimiPlus) {
        kimiViewModelScope.launch {
            // The toggle runs only for an id reported as pinned, and the reload below runs in both
            // cases.
            if (KimiPlusDataCenter.isPinned(kimiPlus.id)) {
                KimiPlusDataCenter.togglePinKimiPlus(kimiPlus.id)
            }
            fetchSquareData()
        }
    }

    fun fetchSquareData() {
        kimiViewModelScope.launch {
            // A non-null cached result fills only an empty list, and a non-null fresh result
            // always replaces it. A null result, cached or not, sets Empty.
            KimiPlusDataCenter.loadKimiPlusSquareData { result, fromCache ->
                // Cached data is only shown while nothing has been loaded yet
                if (fromCache && result != null) {
                    if (model.squareList.items.isEmpty()) {
                        model.squareList = result
                        model.pageType = SquarePageType.Data
                    }
                } else if (result != null) {
                    model.squareList = result
                    model.pageType = SquarePageType.Data
                } else {
                    model.pageType = SquarePageType.Empty
                }
            }
        }
    }
}
