/*
 * Drives the chat screen by keeping all UI state in one ChatModel and linking it to the current
 * stream service, the TTS center and the trackers. When a session opens, the old stream service is
 * deactivated, the model switches session, and the new service is activated. Route-in data is
 * applied after that: text, external files, mini-program files, extra messages, prompts and
 * uploads. A launched coroutine then handles invite sessions. Message copy, showcase loading and
 * TTS play, pause, resume, stop and speed operations read and write the same model fields.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.netConnected
import com.garnolio.kimichat.showNetErrorToast
import com.garnolio.kimichat.copyToClipboard
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.uploadFileFromKimiMiniPro
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.SegmentType
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.chat.stream.tts.ChatTtsTracker
import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.chat.viewmodel.state.ChatPageType
import com.garnolio.kimichat.chat.viewmodel.state.WelcomePageState
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContentWithId
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.account.UserChatStuffManager
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.utils.LoginResult
import com.garnolio.kimichat.common.utils.requestLogin
import com.garnolio.kimichat.markdown2.flavour
import com.garnolio.kimichat.markdown2.utils.CopyMarkdown
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.copy_success
import kimi.composeapp.generated.resources.copy_failed
import kimi.composeapp.generated.resources.enable_auto_play
import kimi.composeapp.generated.resources.disable_auto_play
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.parser.MarkdownParser

@Immutable
class ChatViewModel : BaseViewModel<ChatModel>() {
    /**
     * Single source of observable state; every method here reads or writes it.
     */
    private val model = ChatModel()
    /**
     * Receives every playback action. resetTtsStatus sends a Stop through it before the status
     * fields are cleared.
     */
    private var ttsCenter = ChatTtsCenter()

    /**
     * Empty callback passed to uploadFileFromKimiMiniPro when route-in carries mini-program files.
     */
    private val chatFileManagerCallback = object : FileCallback() {}

    /**
     * Shows the stream service's cached messages at once, then always asks the service to reload
     * history. onFinished gets the first callback's value, or true from the second callback.
     */
    fun loadChatSessionMessages(
        showLoading: Boolean,
        forceUpdate: Boolean = false,
        onFinished: (Boolean) -> Unit = {}
    ) {
        val currentStreamService = getCurrentStreamService()

        // Without forceUpdate the cache is pushed even when empty. With forceUpdate an empty cache
        // leaves the shown messages in place.
        if (!forceUpdate) {
            model.updateMessages(currentStreamService.messages)
        } else if (currentStreamService.messages.isNotEmpty()) {
            model.updateMessages(currentStreamService.messages)
        }

        // The prompt status is keyed by the current session id, so it must be read after the
        // session has switched.
        model.recommendPromptStatus[model.currentSession.value.id] =
            currentStreamService.recommendPromptStatus

        if (showLoading) {
            // all() is true for an empty list, so an empty conversation also shows Loading.
            val allWelcome = model.orderedMessageList().all {
                it.isWelcomeMessage()
            }
            if (allWelcome) {
                // 当且仅当消息均为欢迎语时展示Loading
                model.chatPageType.value = ChatPageType.Loading
            }
        }

        // The reload is always forced, whatever forceUpdate was passed in.
        currentStreamService.loadChatHistory(
            forceUpdate = true,
            embed = true,
            {
                onFinished.invoke(it)
            }, {
                onFinished.invoke(true)
            }
        )
    }

    /**
     * Resets the model for a session, which may be null for a blank chat, then applies the
     * route-in data. The route-in steps run after model.onNewChatSession so they act on the new
     * session.
     */
    private fun onNewChatSession(
        session: ChatSession?,
        routeInInfo: RouteInInfoBean = RouteInInfoBean(),
        freshStart: Boolean = true,
        animated: Boolean = true
    ) {
        model.chatPageType.value = ChatPageType.Normal

        if (isDesktop()) {
            model.resetKimiPlus(
                KimiPlusInfo(
                    defaultKimiPlusId = session?.defaultKimiPlusId.orEmpty()
                )
            )
        }

        model.isShowcaseSession.value = false
        model.isPushRouteInSession.value = false

        // Deactivation runs before model.onNewChatSession and activation after it. The stream
        // state is copied only once the service is active.
        getCurrentStreamService().makeDeactivate()
        model.updateMessages(emptyList())

        // A blank fresh start clears the input. Any other case restores the draft stored under the
        // session's draft key, with "" as the default.
        if (freshStart && session == null) {
            model.inputText.value = ""
        } else {
            model.inputText.value = KimiKV.default.getString(model.getDraftKey(session), "")
        }

        model.onNewChatSession(
            session = session,
            freshStart = freshStart,
            animated = animated
        )
        getCurrentStreamService().makeActivate()

        model.updateStreamState(getCurrentStreamService().streamStatus())

        // Route-in text overrides the restored draft and forces keyboard mode.
        if (routeInInfo.text.isNotEmpty()) {
            model.inputText.value = routeInInfo.text
            model.setInputMode(ChatEvents.ToggleInputMode.Keyboard)
            ChatTracker.importExternalText(routeInInfo.text)
        }

        if (routeInInfo.fileItems.isNotEmpty()) {
            // External files are added only if login returns SUCCESS. Any other result drops them.
            requestLogin(viewModelScope, "external_file", {
                if (it == LoginResult.SUCCESS) {
                    tryUpdateExternalFiles(routeInInfo.fileItems)
                }
            })
        }

        if (routeInInfo.kimiMiniPro.isNotEmpty()) {
            model.setInputMode(ChatEvents.ToggleInputMode.Keyboard)
            uploadFileFromKimiMiniPro(getUploadContext(), chatFileManagerCallback, routeInInfo.kimiMiniPro)
        }

        // Extra messages are always reset. If the first item has no greetingId, the whole list
        // becomes extra messages. Otherwise the list replaces the message list, but only when the
        // session id is empty.
        model.extraMessages.value = ChatMessages()
        if (routeInInfo.extraMessageItems.isNotEmpty()) {
            if (routeInInfo.extraMessageItems.first().greetingId.isEmpty()) {
                model.extraMessages.value = ChatMessages(routeInInfo.extraMessageItems)
            } else {
                if (model.currentSession.value.id.isEmpty()) {
                    model.refreshMessages(routeInInfo.extraMessageItems)
                }
            }
        }

        // Prompts are replaced, never merged with earlier ones.
        model.deprecatedRecommendPrompts.clear()
        if (routeInInfo.prompts.isNotEmpty()) {
            model.deprecatedRecommendPrompts.addAll(routeInInfo.prompts)
        }

        // Refresh runs first, so ChatContext receives the values it produces.
        refreshKimiPlusInfo()
        ChatContext.Current.updateKimiPlusInfo(
            model.defaultKimiPlusId,
            model.kimiPlusTagName,
            model.kimiPlusTagId
        )

        // Desktop only. The upload list is replaced, not appended.
        if (routeInInfo.uploadInfo.isNotEmpty() && isDesktop()) {
            model.uploadFiles.clear()
            model.uploadFiles.addAll(routeInInfo.uploadInfo)
        }

        // Auto-send needs non-empty text. On success the extra messages are cleared, so they are
        // not shown twice.
        if (routeInInfo.autoSend && routeInInfo.text.isNotEmpty()) {
            sendInputMessage(routeInInfo.text, ChatEvents.SendBy.RouteIn) {
                if (it) {
                    model.extraMessages.value = ChatMessages()
                }
            }
        }

      // The coroutine runs after all synchronous setup above has finished.
      viewModelScope.launch {
            onNewChatSessionLaunch(session)
        }
    }

    /**
     * For a session flagged as joined ahead of time, this builds invite text and sends it as a
     * System message. For example, inviteId "a1" and inviteType "t" give
     * "inviteId:a1&inviteType:t". With only a type, the text starts with "&". On a successful send
     * the input and extra messages are cleared.
     */
    private suspend fun onNewChatSessionLaunch(session: ChatSession?) {
        if (session?.hasJoinedInviteAheadTime == true) {
            model.inputText.value = buildString {
                if (session.inviteId.isNotEmpty()) {
                    append("inviteId:").append(session.inviteId)
                }
                if (session.inviteType.isNotEmpty()) {
                    append("&inviteType:").append(session.inviteType)
                }
            }
            model.sendInputMessage(object : ChatEventHandler.SendCallback {
                override fun onResult(result: Boolean) {
                }

                override fun onSent(result: Boolean, chatId: String, streamService: IChatStreamService) {
                    if (result) {
                        model.inputText.value = ""
                        model.extraMessages.value = ChatMessages()
                    }
                }
            }, from = ChatEvents.SendBy.System)
        }
        // Desktop runs this after the invite step, whether or not an invite was sent.
        if (isDesktop()) {
            model.cleanDrop()
        }
    }

    /**
     * Only hiding is tracked. Showing does nothing here.
     */
    fun extendSearchSource(show: Boolean, bubbleId: String) {
        if (!show) {
            ChatTracker.searchBubbleHide(bubbleId)
        }
    }

    /**
     * Every check uses exact equality with the startup config. The dialog is allowed only when
     * active days and today's launch count both match exactly, and the dialog has not been shown
     * yet.
     */
    private fun canActiveShowLikeDialog(): Boolean {
        if (KimiDataCenter.startupConfig.config.popup.continuousActive.enable.not()) return false
        if (UserChatStuffManager.continueActiveDays != KimiDataCenter.startupConfig.config.popup.continuousActive.days) return false
        if (KimiDataCenter.appLaunchInfo.todayLaunchTimes != KimiDataCenter.startupConfig.config.popup.continuousActive.times) return false
        if (UserChatStuffManager.likeDialogShow()) return false
        return true
    }

    /**
     * Allowed only when the like count equals the configured count exactly and the dialog has not
     * been shown yet.
     */
    private fun canLikesShowLikeDialog(): Boolean {
        if (KimiDataCenter.startupConfig.config.popup.likes.enable.not()) return false
        if (UserChatStuffManager.likeTimes != KimiDataCenter.startupConfig.config.popup.likes.times) return false
        if (UserChatStuffManager.likeDialogShow()) return false
        return true
    }

    /**
     * Parses the item's zoneString and copies the plain text of one zone. The zone index is the
     * integer after the last underscore of zoneKey, so "zone_3" gives 3; a non-numeric suffix
     * makes toInt throw. Empty text shows the failure toast. A false return from copyToClipboard
     * shows no toast. The copy is tracked in every case that gets past parsing.
     */
    suspend fun onCopy(source: String, zoneKey: String, index: Int, item: MessageItem, showResult: Boolean = true) {
        val zoneString = item.zoneString
        val node: ASTNode = MarkdownParser(flavour).buildMarkdownTreeFromString(zoneString)
        val parseInt = zoneKey.split("_").last().toInt()
        CopyMarkdown.getMarkdownPlainText(node, zoneString, item, parseInt).let {
            if (it.isNotEmpty()) {
                if (copyToClipboard(it) && showResult) {
                    showToast(Res.string.copy_success, duration = ToastDuration.ExtremelyShort)
                }
            } else {
                if (showResult) {
                    showToast(Res.string.copy_failed, duration = ToastDuration.ExtremelyShort)
                }
            }
        }
        ChatTracker.copyContent(source, item)
    }

    /**
     * Uses the draft key for a null session, that is, the blank-chat draft.
     */
    fun resumeDraft() {
        model.inputText.value = KimiKV.default.getString(model.getDraftKey(null), "")
    }

    /**
     * Holds the last showcase passed to loadShowCaseContent.
     */
    var showCaseContentWithId: ShowCaseContentWithId? = null
    /**
     * Treats the first content item as the user message and the last as the bot message. An empty
     * list makes first() throw. A single item becomes both. State goes to ShowCaseLoad, then to
     * ShowCaseSuccess on Main after the loading delay.
     */
    fun loadShowCaseContent(withId: ShowCaseContentWithId) {
        model.hideShowCase()

        model.isShowcaseSession.value = true
        val content = withId.content
        model.extraMessages.value = ChatMessages()

        model.deprecatedRecommendPrompts.clear()
        val user = content.items.first()
        val bot = content.items.last()

        user.segmentType = SegmentType.Showcase
        bot.segmentType = SegmentType.Showcase

        model.chatPageCaseState.value = WelcomePageState.ShowCaseLoad

        showCaseContentWithId = withId
        viewModelScope.launch(Dispatchers.Main) {
            delay(loadingEntryContent.duration)
            model.chatPageCaseState.value = WelcomePageState.ShowCaseSuccess(user, bot)
        }
    }

    /**
     * Ignored unless the session is valid and ASR is idle, so playback never overlaps voice input.
     */
    fun onTtsOpt(opt: ChatEvents.TtsOpt.Opt) {
        if (model.currentSession.value.valid().not()) return
        if (model.asrState.value != AsrState.Idle) return
        when (opt) {
            is ChatEvents.TtsOpt.Start -> {
                // Any current playback is stopped as a manual stop before the new one is marked.
                resetTtsStatus(true, opt.enterMethod)
                model.chatTtsStatus.value = ChatModel.TtsStatus.startPlay(false)
                if (netConnected()) {
                    ChatTtsTracker.startTts(model.currentSession.value.id, opt.messageItem)
                    ttsCenter.doAction(
                        ChatTtsCenter.Action.ManualPlay(
                            model.currentSession.value,
                            opt.messageItem,
                            opt.zoneIndex
                        )
                    )
                    model.currentTtsMessage.value = opt.messageItem
                } else {
                    // Offline, the Stop call resets the status set just above. The trackers below
                    // still record the start.
                    showNetErrorToast()
                    onTtsOpt(ChatEvents.TtsOpt.Stop("others"))
                }
                model.ttsEnterMethod = opt.enterMethod
                ChatTracker.messagePlayback(opt.messageItem)
                TtsAsrTracker.startTts(opt.enterMethod, opt.messageItem, false)
            }

            is ChatEvents.TtsOpt.Pause -> {
                ttsCenter.doAction(ChatTtsCenter.Action.Pause)
            }

            is ChatEvents.TtsOpt.Resume -> {
                ttsCenter.doAction(ChatTtsCenter.Action.ManualResume)
            }

            is ChatEvents.TtsOpt.Stop -> {
                stopTts(opt.stopBy)
            }

            is ChatEvents.TtsOpt.SetSpeed -> {
                setTTSSpeed(opt.speed, opt.enterMethod)
            }
        }
    }

    /**
     * Stopping is only a reset with the given reason; "others" is the default.
     */
    private fun stopTts(stopBy: String = "others") {
        resetTtsStatus(enterMethod = stopBy)
    }

    /**
     * Flips and saves the auto-play flag. Turning it off also stops current playback. The toast
     * and tracker report the new value.
     */
    fun toggleAutoTts() {
        ChatTtsService.isAutoPlay.value = !ChatTtsService.isAutoPlay.value
        ChatTtsService.setAutoPlay(ChatTtsService.isAutoPlay.value)
        if (ChatTtsService.isAutoPlay.value.not()) stopTts("default_speak_btn")
        showToast(if (ChatTtsService.isAutoPlay.value) Res.string.enable_auto_play else Res.string.disable_auto_play)
        ChatTracker.clickDefaultVoicePlayback(ChatTtsService.isAutoPlay.value)
    }

    /**
     * Sends Stop to the TTS center, then clears the current message and status, then records the
     * end with the same reason.
     */
    private fun resetTtsStatus(manual: Boolean = false, enterMethod: String = "others") {
        ttsCenter.doAction(ChatTtsCenter.Action.Stop(manual, enterMethod))
        model.currentTtsMessage.value = null
        model.chatTtsStatus.value = ChatModel.TtsStatus()
        TtsAsrTracker.endTts(enterMethod)
    }

}
