/*
 * Handles chat-screen events in ChatViewModel: voice-call actions, picking a Kimi Plus through
 * "@", toggling a subscription, the detail and history menus, and opening or closing the rag
 * reference panel. Each handler writes to state holders on the shared ChatModel. Many handlers
 * start async work through KimiPlusDataCenter, KimiPlusHistoryStore or ChatApiService, and their
 * callbacks pass results to handlers such as onKimiPlusListLoaded or ragOpenSuccessResult. The
 * History menu click must come first, because it creates the store that load-more and delete later
 * use.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.cancelVibrate
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.GetRagRefsV3
import com.garnolio.kimichat.chat.refs.RagRefTracker
import com.garnolio.kimichat.chat.ui.call.isCallEnable
import com.garnolio.kimichat.chat.ui.call.track.CallTracker
import com.garnolio.kimichat.chat.ui.kimiplus.KimiPlusHistoryStore
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusAtSelectionState
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusHistoryState
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusSubscribeState
import com.garnolio.kimichat.chat.viewmodel.state.RagRefState
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.playVibrate
import com.garnolio.kimichat.route.drawerCanScroll
import com.garnolio.kimichat.showToast
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Immutable
class ChatViewModel(val model: ChatModel = ChatModel()) : BaseViewModel<ChatModel>(model) {

    /**
     * Set only when the History menu item is clicked. Until then, loadMoreKimiPlusHistory and
     * deleteKimiPlusHistoryItems do nothing, because both go through ?.let.
     */
    private var kimiPlusHistoryStore: KimiPlusHistoryStore? = null

    /**
     * Holds the loop that vibrates while the incoming call is shown; each ShowKimiCallYou event
     * replaces it.
     */
    private  var callVibrateJob: Job? = null

    /** 通话事件 */
    internal fun onChatCall(opt: ChatEvents.ChatCall.ChatCallOpt) {
        when (opt) {
            ChatEvents.ChatCall.CloseKimiCallYou -> {
                model.kimiCallState.closeKimiCallYou(false)
            }

            is ChatEvents.ChatCall.CallEvaluate -> {
                // Runs in a coroutine so the evaluated state stays visible for 300 ms before it is
                // closed or the dislike view is shown.
                viewModelScope.launch {
                    model.kimiCallState.onEvaluate(opt.like)
                    delay(300)
                    if (opt.like) {
                        model.kimiCallState.closeEvaluate()
                        // The follow-up gets its own coroutine, so the feedback tracking below
                        // runs at once instead of waiting for it.
                        viewModelScope.launch {
                            onChatCallEvaluateFollowUp(opt)
                        }
                    } else {
                        model.kimiCallState.showDislike(opt.chatId)
                    }
                    // Feedback is tracked for both like and dislike, after the pause.
                    CallTracker.callFeedbackSubmit(opt.like)
                }

            }

            is ChatEvents.ChatCall.GotoCall -> {
                // Hides the keyboard and resets TTS before the permission check, so both happen
                // whether or not the permission is granted.
                model.keyboard = false
                resetTtsStatus()

                // The granted or denied result goes to onChatCallPermissionResult, while the
                // button click is tracked straight away.
                checkPermissionWithPopup(PermissionType.RecordAudio) {
                    onChatCallPermissionResult(opt, it)
                }

                CallTracker.voiceCallButtonClick(opt.from)
            }

            is ChatEvents.ChatCall.ShowKimiCallYou -> {
                // This return leaves onChatCall entirely, so no incoming-call state or vibration
                // starts when calls are disabled.
                if (!isCallEnable()) {
                    return
                }
                model.kimiCallState.showIncomingCall()

                // Cancels any earlier loop, so two loops never vibrate at the same time.
                callVibrateJob?.cancel()
                callVibrateJob = viewModelScope.launch {
                    // Checked every 1500 ms, so vibration stops within one cycle after the
                    // incoming call is no longer showing. Each cycle cancels any running vibration
                    // before playing again.
                    while (model.kimiCallState.incomingCallShowing()) {
                        cancelVibrate()
                        playVibrate(500, 100)
                        delay(1500)
                    }
                }
            }
        }
    }


    /** kimi plus 选择事件 */
    internal fun onKimiPlusSelectOpt(opt: ChatEvents.KimiPlusSelectOpt.Opt) {
        // Logged-out users get no picker and no selection.
        if (!AccountManager.isLogin()) {
            return
        }
        when (opt) {
            is ChatEvents.KimiPlusSelectOpt.Open -> {
                // Loading is shown first, and the list arrives later through onKimiPlusListLoaded.
                model.kimiPlusAtSelectionState.value = KimiPlusAtSelectionState.Loading
                KimiPlusDataCenter.getAllKimiPlus {
                    onKimiPlusListLoaded(it)
                }
                ChatTracker.enterKimiPlusListPage("at", model.currentSession.value.id)
            }

            is ChatEvents.KimiPlusSelectOpt.Select -> {
                println("kimiplus id :${opt.kimiPlusInfo.id}")
                // A toast with the Kimi Plus name appears only in full-screen input mode.
                val f = model.fullScreenInput.value
                if (f) {
                    showToast("正在与${opt.kimiPlusInfo.name}对话")
                }
                val atText = "@"
                // Drops one trailing "@" left from opening the picker, so "hi @" becomes "hi ".
                // Text without that suffix is left unchanged.
                model.inputText.value = model.inputText.value.removeSuffix(atText)
                model.atKimiPlusInfo.value = opt.kimiPlusInfo
            }
        }
    }


    /** 切换 KimiPlus 关注状态 */
    internal fun toggleSubscribedKimiPlus(info: KimiPlusInfo) {
        // 避免重复执行
        if (model.kimiPlusSubscribeState.value.isRequesting()) return

        // The current state decides the direction, and only a subscribe is tracked.
        if (model.kimiPlusSubscribeState.value.isSubscribed()) {
            KimiPlusDataCenter.unsubscribeKimiPlus(info) { ok ->
                toggleUnsubscribeResult(ok)
            }
        } else {
            KimiPlusDataCenter.subscribeKimiPlus(info) { ok ->
                toggleSubscribeResult(ok)
            }

            ChatTracker.followKimiPlus(info)
        }
        // Requesting wraps the previous state, and the isRequesting guard above blocks further
        // toggles until a result handler replaces it.
        model.kimiPlusSubscribeState.value = KimiPlusSubscribeState.Requesting(model.kimiPlusSubscribeState.value)
    }

    private fun refreshKimiPlusInfo() {
        // The model is updated from the current data now, and again once the stream service
        // refresh calls back.
        model.updateKimiPlusInfo()
        currentStreamService.refreshChatKimiPlusInfo(model.defaultKimiPlusId) {
            model.updateKimiPlusInfo()
        }
    }

    /** 加载更多历史对话 */
    internal fun loadMoreKimiPlusHistory() {
        // The first lambda marks load-more as in progress; the second passes the result to
        // loadMoreHistoryResult together with the same store.
        kimiPlusHistoryStore?.let { store ->
            store.loadMore({
                model.isHistoryChatLoadingMore.value = true
            }, { result ->
                loadMoreHistoryResult(store, result)
            })
        }
    }

    /** 删除历史会话 */
    private fun deleteKimiPlusHistoryItems(ids: List<String>) {
        // Deletion runs in a coroutine through deleteKimiPlusHistoryItemsAsync, using the store
        // created by the History menu.
        kimiPlusHistoryStore?.let { store ->
            viewModelScope.launch {
                deleteKimiPlusHistoryItemsAsync(store, ids)
            }
        }
    }

    /** 菜单点击事件 */
    internal fun onChatMenuClick(click: ChatEvents.ChatMenuClick) {
        when (val menu = click.menu) {
            is ChatEvents.ChatMenuClick.Detail -> {
                openKimiPlusDetail(model.defaultKimiPlusInfo.value)
            }

            is ChatEvents.ChatMenuClick.History -> {
                ChatTracker.enterKimiPlusHistory(model.defaultKimiPlusInfo.value)

                // A new store is built on each History click for the current default Kimi Plus id.
                // It replaces any earlier store, so later load-more and delete calls use this one.
                kimiPlusHistoryStore = KimiPlusHistoryStore(model.defaultKimiPlusInfo.value.id)
                model.kimiPlusHistoryState.value = KimiPlusHistoryState.Loading
                kimiPlusHistoryStore?.let { store ->
                    store.load { result ->
                        menuHistoryResult(store, result)
                    }
                }
            }
        }
    }

    /** 打开 Kimi Plus 详情 */
    internal fun openKimiPlusDetail(info: KimiPlusInfo) {
        // Invalid entries and call-Kimi entries open no detail and fire no tracking.
        if (!info.isValid()) {
            return
        }
        if (info.isCallKimi()) {
            return
        }
        refreshKimiPlusInfo()

        ChatTracker.enterBotProfile(info.id, info.name)
        ChatTracker.botShow(botId = info.id, botName = info.name)
        // The detail view is shown before the subscription query finishes, and
        // kimiPlusSubscriptionResult fills in that state later.
        model.showDetailKimiPlus.value = info

        KimiPlusDataCenter.queryKimiPlusSubscription(info) {
            kimiPlusSubscriptionResult(it)
        }
    }

    /**
     * Moves the open or close handling into viewModelScope.
     */
    internal fun onRagRefOpt(opt: ChatEvents.RagReferenceOpt.Opt) {
        viewModelScope.launch {
            doOnRagRefOpt(opt)
        }
    }

    private fun doOnRagRefOpt(opt: ChatEvents.RagReferenceOpt.Opt) {
        // Any option that is not Open is treated as Close and cast to it below.
        if (opt is ChatEvents.RagReferenceOpt.Open) {
            RagRefTracker.updateCurrentMessage(opt.referenceData.messageItem)
            RagRefTracker.trackEnterSearchDetail()
            model.hideMoreActionsPanel()
            // The panel state is set before the fetch, with a RefDoc that holds only refId until
            // the response comes back.
            model.ragRefState.value = RagRefState(
                true, false, opt.referenceData.messageItem.id,
                opt.referenceData.zIdx, opt.referenceData.sIdx,
                opt.referenceData.refIndex, doc = GetRagRefsV3.Resp.Item.RefDoc(
                    refId = opt.referenceData.refId
                ), pageIndex = opt.referenceData.pageIndex
            )
            // Drawer scrolling is turned off while the panel is open and turned back on when it
            // closes.
            drawerCanScroll.value = false
            val sessionId = model.currentSession.value.id
            // Sends one query for this session, message id and zIdx. Both callbacks receive the
            // original opt so they can match the response to the panel.
            ChatApiService.getRagRefsV3(
                req = GetRagRefsV3.Req(
                    queries = mutableListOf(
                        GetRagRefsV3.Req.Query(
                            sessionId = sessionId, msgId = opt.referenceData.messageItem.id,
                            zIdx = opt.referenceData.zIdx
                        )
                    )
                ), onSuccess = {
                    ragOpenSuccessResult(opt, it)
                }, onFailure = {
                    ragOpenFailureResult(opt, it)
                }
            )
        } else {
            model.ragRefState.value = RagRefState()
            // At item 0, the offset shrinks by the panel height, so an offset of 800 with a height
            // of 300 becomes 500. Otherwise the item index becomes -1 and the offset 0.
            if (model.scrollOffset.value.itemIndex == 0) {
                model.scrollOffset.value = model.scrollOffset.value.copy(
                    itemIndex = 0,
                    offset = model.scrollOffset.value.offset - (opt as ChatEvents.RagReferenceOpt.Close).height,
                    false
                )
            } else {
                model.scrollOffset.value = model.scrollOffset.value.copy(
                    itemIndex = -1,
                    offset = 0,
                    false
                )
            }
            drawerCanScroll.value = true
            RagRefTracker.trackSearchBrowserClose(
                model.ragRefState.value.doc.origin.startIndex,
                model.ragRefState.value.doc.origin.endIndex
            )
        }
    }

}
