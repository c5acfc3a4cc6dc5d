/*
 * Handles the chat screen's Kimi Plus events: opening a bot's detail view with its subscription
 * status, loading and paging that bot's conversation history, toggling subscription, and picking a
 * bot with "@" in the input. Events reach handleEvents only for the classes supportEventList
 * returns, and each handler writes its results into shared model fields. Paging history depends on
 * a prior History menu click, which creates the store that loadMoreKimiPlusHistory reuses. While a
 * subscription request is pending, the state is wrapped in Requesting, which blocks new toggles
 * and makes late subscription-query results get dropped.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.kimiplus.KimiPlusHistoryStore
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusAtSelectionState
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusHistoryState
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusSubscribeState
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.executor.KimiThreads
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.be_with
import kimi.shared.generated.resources.conversation
import kotlin.reflect.KClass

@Immutable
class KimiPlusViewModel(
    val delegate: ChatScreenViewModelDelegate
) : ChatSubViewModel(delegate) {

    /**
     * Stays null until the first History menu click, so LoadMoreKimiPlusHistory does nothing
     * before then. Each History click replaces it with a new store bound to the default bot's id.
     */
    private var kimiPlusHistoryStore: KimiPlusHistoryStore? = null

    /**
     * Only these five event classes are routed here, matching the five branches in handleEvents.
     */
    override fun supportEventList(): List<KClass<out Event>> {
        return listOf(
            ChatEvents.OpenKimiPlusDetail::class,
            ChatEvents.LoadMoreKimiPlusHistory::class,
            ChatEvents.KimiPlusSelectOpt::class,
            ChatEvents.ChatMenuClick::class,
            ChatEvents.ToggleSubscribedKimiPlus::class,
        )
    }

    override suspend fun handleEvents(event: Event) {
        when (event) {
            is ChatEvents.ChatMenuClick -> {
                onChatMenuClick(event)
            }
            is ChatEvents.OpenKimiPlusDetail -> {
                openKimiPlusDetail(event.kimiPlus)
            }
            is ChatEvents.LoadMoreKimiPlusHistory -> {
                loadMoreKimiPlusHistory()
            }
            is ChatEvents.ToggleSubscribedKimiPlus -> {
                toggleSubscribedKimiPlus(event.kimiPlus)
            }
            is ChatEvents.KimiPlusSelectOpt -> {
                onKimiPlusSelectOpt(event.opt)
            }
        }
    }

    private fun onChatMenuClick(chatMenuClick: ChatEvents.ChatMenuClick) {
        when (chatMenuClick.menu) {
            is ChatEvents.ChatMenuClick.Detail -> {
                openKimiPlusDetail(model.defaultKimiPlusInfo)
            }
            is ChatEvents.ChatMenuClick.History -> {
                ChatTracker.enterKimiPlusHistory(model.defaultKimiPlusInfo)
                // A new store is built on every History click, so reopening history starts from a
                // fresh load instead of the previous pages.
                kimiPlusHistoryStore = KimiPlusHistoryStore(model.defaultKimiPlusInfo.id)
                model.kimiPlusHistoryState = KimiPlusHistoryState.Loading
                kimiPlusHistoryStore?.let { store ->
                    store.load { result ->
                        if (result.requestSuccess) {
                            // Copies of the store's list and map go into the state, so later loads
                            // into the store do not change a Success value already published.
                            model.kimiPlusHistoryState = KimiPlusHistoryState.Success(
                                store.historyList.toList(),
                                store.historyGroupMap.toMap()
                            )
                        } else {
                            // A failed load gives an Error with an empty message.
                            model.kimiPlusHistoryState = KimiPlusHistoryState.Error("")
                        }
                    }
                }
            }
        }
    }

    fun openKimiPlusDetail(kimiPlusInfo: KimiPlusInfo) {
        // Invalid infos and call-Kimi infos leave the detail view closed and skip the refresh and
        // tracking below.
        if (!kimiPlusInfo.isValid) {
            return
        }
        if (kimiPlusInfo.isCallKimi) {
            return
        }
        refreshKimiPlusInfo()
        ChatTracker.enterBotProfile(kimiPlusInfo.id, kimiPlusInfo.name)
        ChatTracker.botShow(kimiPlusId = kimiPlusInfo.id, kimiPlusName = kimiPlusInfo.name)
        model.showDetailKimiPlus = kimiPlusInfo
        // The query answers asynchronously. If a toggle is in flight by then, its result is
        // dropped so it cannot overwrite the Requesting state.
        KimiPlusDataCenter.queryKimiPlusSubscription(kimiPlusInfo) { subscribed ->
            if (!model.kimiPlusSubscribeState.isRequesting) {
                model.kimiPlusSubscribeState = if (subscribed) {
                    KimiPlusSubscribeState.Subscribed
                } else {
                    KimiPlusSubscribeState.UnSubscribed
                }
            }
        }
    }

    private fun loadMoreKimiPlusHistory() {
        // Nothing happens if no History click has created a store yet.
        kimiPlusHistoryStore?.let { store ->
            store.loadMore(
                beforeLoadMore = {
                    model.historyChatLoadingMore = true
                },
                afterLoadMore = { result ->
                    if (result.dataChanged) {
                        // A new Success is built only when the page changed the data. Otherwise
                        // the existing state object is kept.
                        model.kimiPlusHistoryState = KimiPlusHistoryState.Success(
                            store.historyList.toList(),
                            store.historyGroupMap.toMap()
                        )
                    }
                    KimiThreads.main(500) {
                        model.historyChatLoadingMore = false
                    }
                }
            )
        }
    }

    private fun toggleSubscribedKimiPlus(kimiPlusInfo: KimiPlusInfo) {
        // A second toggle while a request is pending is ignored.
        if (model.kimiPlusSubscribeState.isRequesting) {
            return
        }
        if (model.kimiPlusSubscribeState.isSubscribed) {
            // The callback's flag is mapped to the opposite state on this path: true gives
            // UnSubscribed and false keeps Subscribed.
            KimiPlusDataCenter.unsubscribeKimiPlus(kimiPlusInfo) { subscribed ->
                model.kimiPlusSubscribeState = if (subscribed) {
                    KimiPlusSubscribeState.UnSubscribed
                } else {
                    KimiPlusSubscribeState.Subscribed
                }
            }
        } else {
            KimiPlusDataCenter.subscribeKimiPlus(kimiPlusInfo) { subscribed ->
                model.kimiPlusSubscribeState = if (subscribed) {
                    KimiPlusSubscribeState.Subscribed
                } else {
                    KimiPlusSubscribeState.UnSubscribed
                }
            }
            // The follow event is tracked only on the subscribe path, as soon as the request is
            // issued and before its result arrives.
            ChatTracker.followKimiPlus(kimiPlusInfo)
        }
        // Wrap the current state while the request is pending
        model.kimiPlusSubscribeState = KimiPlusSubscribeState.Requesting(model.kimiPlusSubscribeState)
    }

    private fun onKimiPlusSelectOpt(opt: ChatEvents.KimiPlusSelectOpt.Opt) {
        // Logged-out users get no selection list and no "@" insertion.
        if (!AccountManager.isLogin) {
            return
        }
        when (opt) {
            is ChatEvents.KimiPlusSelectOpt.Open -> {
                model.kimiPlusAtSelectionState = KimiPlusAtSelectionState.Loading
                // A null list means failure. An empty but non-null list is still a Success.
                KimiPlusDataCenter.getAllKimiPlus { list ->
                    if (list != null) {
                        model.kimiPlusAtSelectionState = KimiPlusAtSelectionState.Success(list)
                    } else {
                        model.kimiPlusAtSelectionState = KimiPlusAtSelectionState.Error("")
                    }
                }
                // The list page is tracked with source "at" and the current session id.
                ChatTracker.enterKimiPlusListPage("at", model.currentSession.id)
            }
            is ChatEvents.KimiPlusSelectOpt.Select -> {
                if (model.fullScreenInput) {
                    // The toast appears only in full-screen input. It joins two string resources
                    // around the chosen bot's name.
                    showToast(getStringResource(Res.string.be_with) + opt.kimiPlusInfo.name + getStringResource(Res.string.conversation))
                }
                // Removes one trailing "@", so "hi @" becomes "hi " and "hi" stays unchanged.
                model.inputText = model.inputText.removeSuffix("@")
                model.atKimiPlusInfo = opt.kimiPlusInfo
            }
        }
    }

    private fun refreshKimiPlusInfo() {
        // Info is updated at once from current data, then again when the stream service finishes
        // refreshing the default bot.
        model.updateKimiPlusInfo()
        delegate.currentStreamService.refreshChatKimiPlusInfo(model.defaultKimiPlusId) {
            model.updateKimiPlusInfo()
        }
    }
}
