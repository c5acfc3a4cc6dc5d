/*
 * Backs the ice-break dialog by handling two events against one shared IceBreakDialogModel. A
 * click on an item is turned into a homepage showcase. That showcase is passed to
 * WelcomeServiceManager along with the chat screen's take function, its model and a callback that
 * emits deep links on the event bus, and then the click is tracked. A change request fetches new
 * cases, sending the ids now shown, and swaps the result into the item state.
 */
package com.garnolio.kimichat.growth.icebreak

import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.manager.IceBreakDialogManager
import com.garnolio.kimichat.route.RouteType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IceBreakDialogViewModel(val chatViewModel: ChatScreenViewModel) : BaseViewModel<IceBreakDialogModel>() {
    /**
     * IceBreak 事件
     */
    object IceBreakEvent {
        object IceBreakChange : Event {
            override val name: String = "ice_break_change_items"
        }

        data class IceBreakItemClick(val clickItem: IceBreakPopItem) : Event {
            override val name: String = "ice_break_click_item"
        }

    }


    val model: IceBreakDialogModel = IceBreakDialogModel()
    private var isRequesting = false
    override fun provideModel(): IceBreakDialogModel {
        return model
    }

    override fun registerAllEvents() {
        register<IceBreakEvent.IceBreakItemClick> { event ->
            event.clickItem.let { clickItem ->
                onSelectCase(clickItem, chatViewModel::take, chatViewModel.model) { itemDeepLink ->
                    KimiEventBusCore.emit(KimiEventKeys.ROUTE_DEEP_LINK, itemDeepLink)
                }
                IceBreakTracker.trackDialogItemClick(clickItem.title)
            }
        }

        register<IceBreakEvent.IceBreakChange> {
            //两次网络请求的过程
            // 1、如果请求的状态为false时，变换为true，并且开始请求，请求结束后变换为false
            // 2、请求状态为true，正在请求时，不进行进一步网络请求。
            if (isRequesting) {
                return@register
            }
            // The flag is set before the request starts, so a second change event arriving while
            // the callback is pending returns early instead of sending a duplicate request.
            isRequesting = true
            val oldIds = model.itemState.items.map { it.id }
            IceBreakDialogManager.requestIceBreakCaseData(oldIds) {
                // Cleared first in the callback whatever came back, so an empty result still lets
                // the next change event request again while leaving the current items unchanged.
                isRequesting = false
                it.takeIf { list -> list.isNotEmpty() }?.let { list ->
                    model.itemState.items = list.items
                    // New items are written while hidden and shown again 300 ms later on the view
                    // model scope, so visible goes false then true across each non-empty refresh.
                    model.itemState.visible = false
                    kimiViewModelScope.launch {
                        delay(300)
                        model.itemState.visible = true
                        model.itemState.clickChange = true
                    }
                }
            }
        }
    }

    private fun onSelectCase(
        item: IceBreakPopItem, onEvent: (Event) -> Unit,
        chatModel: ChatModel, onPrompt: (String) -> Unit
    ) {
        // The item's id is turned into a string, and directedTo is always set to the ice-break
        // dialog stream route action.
        val showcase = item.run {
            MobileHomepageShowcase(
                id = this.id.toString(),
                emoji = emoji,
                title = title,
                directedTo = RouteType.ROUTE_ICE_BREAK_DIALOG_STREAM.action,
                prompt = prompt
            )
        }
        WelcomeServiceManager.onSelectCase(showcase, onEvent, chatModel, onPrompt)
    }


}
