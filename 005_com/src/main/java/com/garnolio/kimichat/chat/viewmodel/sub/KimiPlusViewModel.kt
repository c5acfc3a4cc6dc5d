/*
 * Handles the KimiPlus detail and follow events for the chat screen. Opening a detail records
 * tracking and stores the item in the shared model. Toggling a follow goes through
 * KimiPlusDataCenter. Both paths read model.kimiPlusSubscribeState, which togglePinKimiPlus holds
 * at Requesting around its call, so a second toggle or a list reload on opening is skipped while a
 * toggle is in flight.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusSubscribeState

@Immutable
class KimiPlusViewModel(
    val delegate: ChatScreenViewModelDelegate
) : ChatSubViewModel(delegate) {
    override fun onRegisterAllEvents() {
        //进入KimiPlus详情页
        register<ChatEvents.OpenKimiPlusDetail> {
            openKimiPlusDetail(it.kimiPlus)
        }
        //点击关注或取消关注
        register<ChatEvents.ToggleSubscribedKimiPlus> {
            togglePinKimiPlus(it.kimiPlus)
        }
    }

    suspend fun openKimiPlusDetail(kimiPlus: KimiPlus) {
        // An item with an empty id is ignored, so no tracking fires and the detail already shown
        // stays as it is.
        if (kimiPlus.id.isEmpty()) {
            return
        }
        ChatTracker.enterBotProfile(kimiPlus.id, kimiPlus.name)
        ChatTracker.botShow(botId = kimiPlus.id, botName = kimiPlus.name)
        model.showDetailKimiPlus = kimiPlus

        if (!model.kimiPlusSubscribeState.isRequesting) {
            //每次进入详情页刷新一下关注列表状态
            KimiPlusDataCenter.loadPinnedKimiPlusList()
        }
    }

    private suspend fun togglePinKimiPlus(kimiPlus: KimiPlus) {
        // Drops overlapping toggles, such as a double tap while the first request is still
        // running.
        if (model.kimiPlusSubscribeState.isRequesting) {
            return
        }
        model.kimiPlusSubscribeState = KimiPlusSubscribeState.Requesting

        if (KimiPlusDataCenter.isPinned(kimiPlus.id)) {
            ChatTracker.followKimiPlus(kimiPlus)
        }
        KimiPlusDataCenter.togglePinKimiPlus(kimiPlus.id)

        model.kimiPlusSubscribeState = KimiPlusSubscribeState.Idle
    }
}
