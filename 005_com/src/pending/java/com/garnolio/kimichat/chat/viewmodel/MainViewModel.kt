/*
 * Coordinates the main chat screen around a single ChatModel, which it hands to the chat screen
 * and history child view models and returns from provideModel. Activity creation starts the chat
 * screen and subscribes to history refresh events. Deep links are resolved into route info, put
 * behind a login prompt when needed, then either navigated to as their own route or passed to the
 * chat screen. Drawer open and close reports are deduplicated, tracked, stored in the model and
 * forwarded to both children.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import androidx.lifecycle.viewModelScope

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.extensions.isNewSession
import com.garnolio.kimichat.chat.refs.RagRefTracker
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.route.ChatRouteInfo
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.account.requestLogin

import kotlinx.coroutines.launch

@Immutable
class MainViewModel : BaseViewModel<ChatModel>() {
    /**
     * The same instance is given to both child view models below.
     */
    private val model = ChatModel()
    val mainModel = MainModel()
    val chatViewModel = ChatScreenViewModel(model)
    val historyViewModel = HistoryViewModel(model)

    override fun provideModel(): ChatModel {
        return model
    }

    /**
     * Starts as false (closed) so that the first report of a closed drawer is ignored.
     */
    private var lastDrawerState = false

    companion object {
        const val TAG: String = "MainActivity"
    }

    fun onActivityCreate() {

        chatViewModel.onActivityCreate()
        // Each REFRESH_CHAT_HISTORY event forces a history reload, for as long as
        // kimiViewModelScope is active.
        KimiEventBusCore.collect(kimiViewModelScope, KimiEventKeys.REFRESH_CHAT_HISTORY) {
            historyViewModel.onEventRefreshChatHistory(forceRefresh = true)
        }
    }

    fun onActivityStart() {

    }

    /**
     * Routes with a non-empty routeClassName are navigated to, after a successful login when
     * needLogin is set; any other login result drops the navigation. Routes without a class name
     * go to the chat screen's handler.
     */
    private fun handleRouteInfo(route: ChatRouteInfo) {
        kimiViewModelScope.launch {
            if (route.navRoute.routeClassName.isNotEmpty()) {
                if (route.navRoute.needLogin) {
                    kimiViewModelScope.requestLogin(route.navRoute.from) {
                        if (it == LoginResult.LOGIN_SUCCESS) {
                            viewModelScope.launch { navigate(route.route) }
                        }
                    }
                } else {
                    viewModelScope.launch { navigate(route.route) }
                }

            } else {
                chatViewModel.chatViewModel.handleRouteInfo(route)
            }
        }
    }


    object Start : Event {
        override val name: String
            get() = "start"
    }

    fun handleDeepLink(deepLink: String) {
        if (deepLink.isEmpty()) {
            return
        }
        Log.i("KimiRouter") { "MainViewModel handleDeepLink: $deepLink" }
        kimiViewModelScope.launch {
            var chatRouteInfo = KimiRouter.toChatRouteInfo(deepLink)
            // Login is requested only when the route needs it and no account is logged in. Any
            // result other than LOGIN_SUCCESS discards the link.
            if (chatRouteInfo.needLogin() && !AccountManager.isLogin()) {
                kimiViewModelScope.requestLogin("deepLink") {
                    if (it == LoginResult.LOGIN_SUCCESS) {
                        kimiViewModelScope.launch {
                            // resolve the link again now that the user is logged in
                            chatRouteInfo = KimiRouter.toChatRouteInfo(deepLink)
                            handleRouteInfo(chatRouteInfo)
                        }
                    }
                }
            } else {
                handleRouteInfo(chatRouteInfo)
            }
        }
    }

    /**
     * Only raises a flag on the chat screen's model; nothing here closes the drawer directly.
     */
    fun shouldCloseDrawer() {
        chatViewModel.model.shouldCloseDrawer = true
    }

    suspend fun onDrawerStateChanged(drawerState: Boolean) {
        // For example, two "open" reports in a row: the second one returns here without vibrating,
        // tracking or notifying the children again.
        if (lastDrawerState == drawerState) {
            return
        }
        lastDrawerState = drawerState

        if (drawerState) {
            platformPlayVibrate()
            ChatTracker.openHistoryListPage()

            // drawer open, check remote cfg
            SubscriptionManager.fetchRemoteConfig("slide_drawer")
        } else {
            // drawer close
            if (!model.currentSession.isNewSession()) {
                RagRefTracker.fromHistoryPage = true
                with(ChatContext.Current) {
                    ChatTracker.enterChatDetail(
                        model.currentSession.id,
                        true,
                        enterChatDetailBy,
                        shouldShowFavorTips = model.isPinnedChat(model.currentSession.id)
                    )
                }
            }
            // Closing the drawer always ends history edit mode.
            historyViewModel.editable = false
        }
        model.isDrawerOpen = drawerState
        historyViewModel.onDrawerVisibleChange(drawerState)
        chatViewModel.onDrawerVisibleChange(drawerState)
    }


    fun drawerState(): Boolean {
        return chatViewModel.model.isDrawerOpen

    }

    fun needNewChat(): Boolean {
        // A new chat is allowed only when neither the image preview nor the image edit preview is
        // showing.
        return !(model.fileModel.imagePreviewState.show || model.fileModel.imageEditPreviewState.show)
    }
}
