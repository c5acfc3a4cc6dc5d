/*
 * Top-level chat view model that owns one ChatModel, shares it with the chat screen and history
 * view models, and holds a separate MainModel. The host calls onActivityCreate to set up the chat
 * screen and subscribe to history refresh events on kimiViewModelScope, and onActivityStart to
 * refresh bots. Route info and deep links are handled in coroutines on that scope. A deep link
 * becomes route info, possibly after a login, and the route is then either navigated to or handed
 * to the chat screen's view model. Drawer open and close reports are deduplicated and drive
 * vibration, tracking, remote config and both child view models.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.extensions.isNewSession
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.enterChatDetail
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.data.KimiClawManager
import com.garnolio.kimichat.route.ChatRouteInfo
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.route.KimiRouter
import kotlinx.coroutines.CoroutineScope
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

    /**
     * This same instance is passed to both child view models and returned by provideModel, so they
     * work on shared chat state.
     */
    private val model: ChatModel = ChatModel()

    val mainModel: MainModel = MainModel()

    val chatViewModel: ChatScreenViewModel = ChatScreenViewModel(model)

    val historyViewModel: HistoryViewModel = HistoryViewModel(model)

    override fun provideModel(): ChatModel {
        return model
    }

    fun onActivityCreate() {
        chatViewModel.onActivityCreate()

        // The collector is tied to kimiViewModelScope, so history refreshes stop when the view
        // model's scope ends.
        KimiEventBusCore.collect(kimiViewModelScope, KimiEventKeys.REFRESH_CHAT_HISTORY) {
            historyViewModel.onEventRefreshChatHistory()
        }
    }

    fun onActivityStart() {
        KimiClawManager.updateBots()
    }

    internal fun handleRouteInfo(routeInfo: ChatRouteInfo) {
        // The launched coroutine's own scope is passed on, so that login callbacks can later
        // launch navigation in it.
        kimiViewModelScope.launch {
            handleRouteInfoBlock(routeInfo, this)
        }
    }

    fun handleDeepLink(deepLink: String) {
        // An empty link is dropped before any logging or coroutine.
        if (deepLink.isEmpty()) {
            return
        }
        Log.i("KimiRouter") { "MainViewModel handleDeepLink: $deepLink" }
        kimiViewModelScope.launch {
            handleDeepLinkBlock(deepLink, this)
        }
    }

    fun shouldCloseDrawer() {
        chatViewModel.model.shouldCloseDrawer = true
    }

    suspend fun onDrawerStateChanged(isOpen: Boolean) {
        // Repeated reports of the same state do nothing. Because lastDrawerState starts false, a
        // first "closed" report is ignored and the first "open" report runs the opening work.
        if (lastDrawerState != isOpen) {
            lastDrawerState = isOpen
            if (isOpen) {
                platformPlayVibrate(true)
                ChatTracker.openHistoryListPage()
                SubscriptionManager.fetchRemoteConfig("slide_drawer")
            } else {
                // 只有打开过有效会话才上报
                if (!model.currentSession.isNewSession()) {
                    ChatTracker.enterChatDetail(
                        model.currentSession,
                        isDrawer = true,
                        enterChatDetailBy = ChatContext.Current.enterChatDetailBy,
                        isCurrentPin = model.isPinnedChat(model.currentSession.id),
                    )
                }
                // Closing the drawer always takes the history list out of edit mode.
                historyViewModel.setEditable(false)
            }

            model.isDrawerOpen = isOpen
            // 每次状态变化，都通知历史页面和主页面
            historyViewModel.onDrawerVisibleChange(isOpen)
            chatViewModel.onDrawerVisibleChange(isOpen)
        }

    }

    /**
     * This reads the flag through chatViewModel.model, not lastDrawerState.
     */
    fun drawerState(): Boolean {
        return chatViewModel.model.isDrawerOpen
    }

    fun needNewChat(): Boolean {
        // A new chat is allowed only when neither image preview nor image edit preview is showing.
        // For example, an edit preview with show = true makes this return false.
        return !model.fileModel.imagePreviewState.show && !model.fileModel.imageEditPreviewState.show
    }


    /**
     * Routes with a target page class go through the router (after a login if the route asks for
     * one); the others are for the chat screen itself and go to its chat view model.
     */
    private suspend fun handleRouteInfoBlock(routeInfo: ChatRouteInfo, scope: CoroutineScope) {
        if (routeInfo.navRoute.routeClassName.isNotEmpty()) {
            if (routeInfo.navRoute.needLogin) {
                // Only LOGIN_SUCCESS leads to navigation, launched in scope from the callback. Any
                // other result drops the route.
                requestLogin(scope, routeInfo.navRoute.from) { result ->
                    if (result == LoginResult.LOGIN_SUCCESS) {
                        scope.launch { navigate(routeInfo.route) }
                    }
                }
            } else {
                navigate(routeInfo.route)
            }
        } else {
            // An empty routeClassName marks a route that the chat screen handles itself.
            chatViewModel.chat.handleRouteInfo(routeInfo)
        }
    }

    /**
     * Resolves [deepLink] into route information and handles it; a link that needs a login waits
     * for it, and is resolved again afterwards, now with the user known.
     */
    private suspend fun handleDeepLinkBlock(deepLink: String, scope: CoroutineScope) {
        val chatRouteInfo = KimiRouter.toChatRouteInfo(deepLink)
        // A link that needs login goes straight on when the user is already logged in.
        if (chatRouteInfo.needLogin() && !AccountManager.isLogin()) {
            requestLogin(scope, "deepLink") { result ->
                if (result == LoginResult.LOGIN_SUCCESS) {
                    scope.launch {
                        handleRouteInfoBlock(KimiRouter.toChatRouteInfo(deepLink), scope)
                    }
                }
            }
        } else {
            handleRouteInfoBlock(chatRouteInfo, scope)
        }
    }

    /**
     * Holds the last drawer state that onDrawerStateChanged acted on.
     */
    private var lastDrawerState: Boolean = false
}
