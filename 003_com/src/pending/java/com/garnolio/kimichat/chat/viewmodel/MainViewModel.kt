/*
 * Coordinates the main chat screen by owning one ChatModel, handing it to the chat and history
 * view models, and forwarding activity lifecycle calls, route-in requests and drawer changes to
 * them. Drawer changes go through onDrawerStateChanged, which drops repeats before running
 * vibration, tracking and state updates. On start, remote config is fetched only once privacy is
 * agreed, and agreePrivacy fetches it right after recording consent.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State

import com.garnolio.kimichat.CommonBuildConfig
import com.garnolio.kimichat.account.PrivacyManager
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.refs.RagRefTracker
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.community.data.CommunityData
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.fetchRemoteConfig
import com.garnolio.kimichat.route.bean.RouteInInfoBean

import kotlinx.coroutines.launch

@Immutable
class MainViewModel : BaseViewModel<ChatModel>() {

    object Start : Event {
        override val name: String
            get() = "start"
    }

    /**
     * This single instance is returned by provideModel and passed to ChatScreenViewModel and
     * HistoryViewModel below, so all three work on the same object.
     */
    private val model = ChatModel()

    /**
     * No event type is matched, so every event falls to the else branch, which throws in debug
     * builds and is ignored otherwise.
     */
    override suspend fun doHandleEvents(event: Event) {
        when (event) {
            else -> {
                if (CommonBuildConfig.DEBUG) {
                    throw IllegalArgumentException("Unknown event: $event")
                }
            }
        }
    }

    override fun provideModel(): ChatModel = model

    val mainModel = MainModel()

    val chatViewModel: ChatScreenViewModel = ChatScreenViewModel(model)
    val historyViewModel: HistoryViewModel = HistoryViewModel(model)
    val communityViewModel = CommunityViewModel(CommunityData())

    fun onActivityCreate() {
        chatViewModel.onActivityCreate()

        // 接收下游需要从主 Tab 获取历史记录的需求
        KimiEventBusCore.collect(kimiViewModelScope, KimiEventKeys.REFRESH_CHAT_HISTORY) {
            // Each emission of the bus key requests history from offset 0 with forceRefresh set,
            // and collection lives as long as kimiViewModelScope.
            historyViewModel.onEventRefreshChatHistory(0, forceRefresh = true)
        }
    }

    fun onActivityStart() {
        if (PrivacyManager.isPrivacyAgreed()) {
            fetchRemoteConfig()
        }
    }

    fun handleRouteIn(routeInInfo: RouteInInfoBean) {
        kimiViewModelScope.launch {
            // A non-empty routeClassName means navigation to a screen: the full route is used when
            // data is present, otherwise just the class name. An empty class name hands the route
            // to the chat view model instead.
            if (routeInInfo.navRoute.routeClassName.isNotEmpty()) {
                if (routeInInfo.navRoute.data.isNotEmpty()) {
                    routeScreen(
                        routeInInfo.route,
                        routeInInfo.navRoute.from,
                        routeInInfo.navRoute.needLogin
                    )
                } else {
                    routeScreen(
                        routeInInfo.navRoute.routeClassName,
                        routeInInfo.navRoute.from,
                        routeInInfo.navRoute.needLogin
                    )
                }
            } else {
                chatViewModel.chat.handleRouteIn(routeInInfo)
            }
        }
    }

    fun onActivityDestroy() {
    }

    fun shouldCloseDrawer() {
        chatViewModel.model.shouldCloseDrawer = true
    }

    private var lastDrawerState = false
    fun onDrawerStateChanged(b: Boolean) {
        // Repeated reports of the same state return early, so vibration and tracking fire once per
        // real change; for example, open, open, close runs the body twice.
        if (lastDrawerState == b) return
        lastDrawerState = b
        if (b) {
            platformPlayVibrate()
            ChatTracker.openHistoryListPage()
        } else {
            // Only closing with an active session logs it as entered from the history page; an
            // empty session id skips the tracking.
            if (model.currentSession.id.isNotEmpty()) {
                RagRefTracker.fromHistoryPage = true// 关闭时打点，进入对话详情
                ChatTracker.enterChatDetail(
                    model.currentSession.id,
                    fromHistoryPage = true,
                    enterChatDetailBy = ChatContext.Current.enterChatDetailBy,
                    pinned = model.isPinnedChat(model.currentSession.id),
                )
            }
            historyViewModel.editable = false
            model.closeKimiPlusGuide()
        }

        // The new state is stored and passed to both child view models after the side effects, for
        // both open and close.
        model.isDrawerOpen = b
        historyViewModel.onDrawerVisibleChange(b)
        chatViewModel.onDrawerVisibleChange(b)
    }

    fun needShowPrivacyDialog(): State<Boolean> {
        return PrivacyManager.hasPrivacyAgreed()
    }

    fun agreePrivacy() {
        PrivacyManager.setPrivacyAgreed()
        fetchRemoteConfig(true)
    }

    fun drawerState(): Boolean {
        return chatViewModel.model.isDrawerOpen
    }

    fun needNewChat(): Boolean {
        // Returns false while either the image preview or the image edit preview is showing.
        return !model.fileModel.imagePreviewState.show && !model.fileModel.imageEditPreviewState.show
    }

}
