/*
 * Runs the chat screen's session lifecycle: starting a new or Kimi Plus chat, switching to a given
 * chat, reloading history, sending a showcase case and handling route-in data. createNewChat and
 * loadShowCaseContent lead into onNewChatSession, which resets TTS and voice input through the
 * delegate, restores or clears the draft, updates the shared model and rebinds streamService.
 * streamService is lateinit and is assigned only in onNewChatSession past its skip check, so
 * refreshChatSession throws UninitializedPropertyAccessException if no session change has bound it
 * yet. Two private checks decide whether a like dialog may appear, using the popup config and
 * per-user counters.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.gateway.config.v1.GetConfigResponse
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.UserChatStuffManager
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.stream.api.LoadHistoryMode
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest
import com.garnolio.kimichat.chat.viewmodel.state.ChatPageType
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.chat.welcome.model.HomeCaseItem
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.manager.ElemeOrderPullManager
import com.garnolio.kimichat.route.bean.RouteInInfoBean

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.create_new_chat

import kotlinx.coroutines.launch

class ChatViewModel(
    private val delegate: ChatScreenViewModelDelegate,
) : ChatSubViewModel(), ChatScreenViewModelListener {

    fun createNewKimiPlusChat(chat: Chat?) {
        // Launched in kimiViewModelScope so non-suspending callers can start it without waiting.
        kimiViewModelScope.launch { createNewKimiPlusChatInternal(chat) }
    }

    private lateinit var streamService: StreamService

    suspend fun createNewChat(
        showNewChatToast: Boolean = true,
        clearInput: Boolean = false,
    ) {
        WelcomeServiceManager.init()
        model.clearCommunityStatus()
        // The draft is wiped when there is no session yet or a toast is wanted;
        // createNewChat(showNewChatToast = false) from an existing session leaves it to
        // onNewChatSession.
        if (model.currentSession.id.isEmpty() || showNewChatToast) {
            model.clearDraft(Chat())
        }
        // The new Chat has no id but keeps the current kimiPlus value, so onNewChatSession takes
        // its early-return path and loads no history.
        onNewChatSession(
            NewChatSessionRequest(
                Chat(kimiPlus = model.currentSession.kimiPlus),
                showNewChatToast = showNewChatToast,
                clearInput = clearInput,
            )
        )
    }


    internal suspend fun refreshChatSession(withLoading: Boolean) {
        if (withLoading) {
            showLoading("")
        }
        // The loading indicator is hidden from loadHistory's callback, and only when this call
        // showed it.
        streamService.loadHistory(LoadHistoryMode.All) {
            if (withLoading) {
                hideLoading()
            }
        }
    }

    internal suspend fun onNewChatSession(request: NewChatSessionRequest) {
        Log.d("ChatViewModel") { "onNewChatSession: $request" }
        // Only outside a secondary page is the tab reset to the chat tab.
        if (!model.inSecondlyPage) {
            // back to the chat tab
            model.targetTab = 0
        }
        // skip
        if (request.skipSameSession && request.chat.id == model.currentSession.id) {
            Log.e("ChatViewModel") { "onNewChatSession skip" }
            // Nothing is reset or rebound on this path, so streamService keeps its earlier
            // binding.
            request.skipBlock()
            return
        }

        // show toast
        if (request.showNewChatToast && request.chat.id.isEmpty()) {
            // The toast appears only for a chat without an id, so switching to an existing chat is
            // silent.
            showToast(Res.string.create_new_chat, false)
        }
        // reset base ui etc
        delegate.handleDelegateEvents(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Reset))
        delegate.handleDelegateEvents(ChatEvents.VoiceInputOpt(ChatEvents.VoiceInputOpt.Reset))

        ElemeOrderPullManager.clearFlags()
        model.chatPageType = ChatPageType.Normal
        // update session
        if (request.clearInput && request.chat.id.isEmpty()) {
            // Input is wiped only for a new chat that asks for it; every other request restores
            // the draft stored for request.chat.
            model.inputText = ""
            model.keyboard = false
        } else {
            model.resumeDraft(request.chat)
        }
        model.onNewChatSession(request)

        if (!request.fromAskKimi) {
            // Requests marked fromAskKimi skip the community image upload.
            checkUploadImage()
        }
        // bind again
        streamService = bindStreamService()

        // MAKE SURE 没有会话id的时候直接返回不拉取
        if (request.chat.id.isBlank()) {
            // isBlank also treats a whitespace-only id as no session; the result is still reported
            // as true.
            request.resultBlock(true)
            return
        }

        // refresh session
        streamService.loadHistory(LoadHistoryMode.All)
        // resultBlock runs once loadHistory returns, after the history request.
        request.resultBlock(true)
    }



    private fun checkUploadImage() {
        // A null community chat or an empty image URL starts no upload.
        model.communityChat?.imageUrl?.takeIf { it.isNotEmpty() }?.let {
            kimiViewModelScope.launch { uploadCommunityImage(it) }
        }

    }

    private fun canActiveShowLikeDialog(): Boolean {
        val continueActive =
            (ConfigManager.config.value as GetConfigResponse).config.system.popupConfig._continuousActive
                ?: return false
        if (!continueActive.enabled) return false

        // Each counter must match its config value exactly: with requiredActiveDays 3, a user
        // active 4 days gets no dialog.
        if (UserChatStuffManager.continueActiveDays != continueActive.requiredActiveDays)
            return false
        if (KimiDataCenter.appLaunchInfo.todayLaunchTimes != continueActive.maxTriggerTimes)
            return false
        if (UserChatStuffManager.likeDialogShow()) return false

        return true
    }

    private fun canLikesShowLikeDialog(): Boolean {
        val likesReminder =
            (ConfigManager.config.value as GetConfigResponse).config.system.popupConfig._likesReminder
        Log.d("ChatViewModel") {
            "ConfigManager.config.value.config.system.popupConfig._likesReminder ${likesReminder?.enabled}"
        }
        // A missing or disabled likes reminder gives false.
        if (likesReminder?.enabled != true) return false
        Log.d("ChatViewModel") {
            "canLikesShowLikeDialog recordUserLikeTimes ${UserChatStuffManager.likeTimes}"
        }
        // Fires only when likeTimes equals maxTriggerTimes, not when it is above it.
        if (UserChatStuffManager.likeTimes != likesReminder.maxTriggerTimes) return false
        if (UserChatStuffManager.likeDialogShow()) return false
        return true
    }

    private suspend fun loadShowCaseContent(caseItem: HomeCaseItem) {
        model.keyboard = false
        // A silent new chat is started first so the case is sent into a fresh session.
        createNewChat(showNewChatToast = false)
        streamService.send(StreamRequest(StreamRequest.SendAction.Case(caseItem), currentChatRequestContext()))
    }

    suspend fun handleRouteIn(bean: RouteInInfoBean) {
        // Login is required only when forceLogin is set and the user is logged out; its result
        // goes to handleRouteInLoginResult.
        if (bean.forceLogin && AccountManager.isLogin.not()) {
            kimiViewModelScope.requestLogin("routeInInfo") {
                handleRouteInLoginResult(this@ChatViewModel, bean, it)
            }
        } else {
            handleRouteInInternal(bean)
        }

    }

}
