package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.extensions.isNewSession
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.data.KimiClawManager
import com.garnolio.kimichat.route.ChatRouteInfo
import com.garnolio.kimichat.subscription.SubscriptionManager
import kotlinx.coroutines.launch

@Immutable
class MainViewModel : BaseViewModel<ChatModel>() {
    companion object {
        const val TAG = "MainActivity"
    }

    object Start : Event {

        override val name: String
            get() = "start"
    }

    private val model: ChatModel = ChatModel()

    val mainModel: MainModel = MainModel()

    val chatViewModel: ChatScreenViewModel = ChatScreenViewModel(model)

    val historyViewModel: HistoryViewModel = HistoryViewModel(model)

    override fun provideModel(): ChatModel {
        return model
    }

    fun onActivityCreate() {
        chatViewModel.onActivityCreate()

        KimiEventBusCore.collect<Any>(getKimiViewModelScope(), KimiEventKeys.REFRESH_CHAT_HISTORY) { key, value ->
            historyViewModel.onEventRefreshChatHistory(isAfterUILogic = true)
        }
    }

    fun onActivityStart() {
        KimiClawManager.updateBots()
    }

    internal fun handleRouteInfo(routeInfo: ChatRouteInfo) {
        getKimiViewModelScope().launch {
            handleRouteInfoBlock(routeInfo, this)
        }
    }

    fun handleDeepLink(deepLink: String) {
        if (deepLink.isEmpty()) {
            return
        }
        Log.i("KimiRouter") { "MainViewModel handleDeepLink: $deepLink" }
        getKimiViewModelScope().launch {
            handleDeepLinkBlock(deepLink, this)
        }
    }

    fun shouldCloseDrawer() {
        chatViewModel.model.shouldCloseDrawer = true
    }

    suspend fun onDrawerStateChanged(isOpen: Boolean) {
        // Repeated callbacks with an unchanged state are ignored, so vibration, tracking and the
        // remote config fetch run once per real open or close.
        if (lastDrawerState != isOpen) {
            lastDrawerState = isOpen
            if (isOpen) {
                platformPlayVibrate()
                ChatTracker.openHistoryListPage()
                SubscriptionManager.fetchRemoteConfig("slide_drawer")
            } else {
                // 只有打开过有效会话才上报
                if (!model.currentSession.isNewSession) {
                    ChatTracker.enterChatDetail(
                        model.currentSession,
                        isDrawer = true,
                        enterChatDetailBy = ChatContext.Current.enterChatDetailBy,
                        isCurrentPin = model.isPinnedChat(model.currentSession.id),
                    )
                }
                // Closing the drawer always leaves history edit mode.
                historyViewModel.editable = false
            }

            // The model is updated before the child view models are notified, so they read the new
            // drawer state.
            model.isDrawerOpen = isOpen
            // 每次状态变化，都通知历史页面和主页面
            historyViewModel.onDrawerVisibleChange(isOpen)
            chatViewModel.onDrawerVisibleChange(isOpen)
        }

    }

    fun drawerState(): Boolean {
        // This reads the drawer flag through the chat view model's model, which is the model
        // shared with the history view model.
        return chatViewModel.model.isDrawerOpen
    }

    fun needNewChat(): Boolean {
        // A new chat is allowed only while neither the image preview nor the image edit preview is
        // showing.
        return !model.fileModel.imagePreviewState.show && !model.fileModel.imageEditPreviewState.show
    }


    /**
     * This starts closed, so the first open report always counts as a change.
     */
    private var lastDrawerState: Boolean = false
}
