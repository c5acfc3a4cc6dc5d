/*
 * Handles the ice-break dialog's events. An item click is passed to the welcome case flow along
 * with the chat screen's take function and model, and is then tracked. A change request fetches a
 * new item set into the single model this view model owns and returns from provideModel.
 */
package com.garnolio.kimichat.icebreak

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.chat.welcome.model.HomeCaseItem
import com.garnolio.kimichat.manager.IceBreakDialogManager
import com.garnolio.kimichat.route.bean.RouteType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IceBreakDialogViewModel(val chatViewModel: ChatScreenViewModel) :
    BaseViewModel<IceBreakDialogModel>() {
    // 持有 model 实例
    val model = IceBreakDialogModel()

    object IceBreakEvent {
        data class IceBreakItemClick(val clickItem: IceBreakPopItem) : Event {
            override val name: String = "ice_break_click_item"
        }

        object IceBreakChange : Event {
            override val name: String = "ice_break_change_items"
        }
    }

    override suspend fun doHandleEvents(event: Event) {
        if (event is IceBreakEvent.IceBreakItemClick) {
            val clickItem = event.clickItem
            onSelectCase(clickItem, chatViewModel::take, chatViewModel.model)
            IceBreakTracker.trackDialogItemClick(clickItem.title)
        } else if (event is IceBreakEvent.IceBreakChange) {
            // A change that arrives while a fetch is in flight is dropped, so only one request
            // runs at a time.
            if (isRequesting) {
                return
            }
            isRequesting = true
            val list = model.itemState.items.map {
                it.id
            }
            // The flag is cleared when the callback runs, even for an empty result. An empty
            // result keeps the current items but lets the next change request through.
            IceBreakDialogManager.requestIceBreakCaseData(list) { popups ->
                isRequesting = false
                if (popups.isNotEmpty()) {
                    model.itemState.items = popups.items
                    // The items are swapped while hidden and shown again after 300 ms. clickChange
                    // marks the list as having been replaced by a change.
                    model.itemState.visible = false
                    kimiViewModelScope.launch {
                        delay(300)
                        model.itemState.visible = true
                        model.itemState.clickChange = true // 切换后
                    }
                }
            }
        }
    }

    override fun provideModel(): IceBreakDialogModel {
        return model
    }

    private var isRequesting = false

    private fun onSelectCase(
        item: IceBreakPopItem,
        onEvent: (event: Event) -> Unit,
        chatModel: ChatModel
    ) {
        // The pop item is wrapped as a HomeCaseItem, with its id turned into a string and tagged
        // with the ice-break dialog stream route action.
        WelcomeServiceManager.onSelectCase(
            HomeCaseItem(
                item.id.toString(),
                item.emoji,
                item.title,
                item.prompt,
                RouteType.ROUTE_ICE_BREAK_DIALOG_STREAM.action
            ),
            onEvent,
            chatModel
        )
    }
}
