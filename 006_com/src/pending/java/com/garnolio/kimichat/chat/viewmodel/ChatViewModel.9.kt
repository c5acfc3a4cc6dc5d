/*
 * Connects the chat screen's ChatModel state to navigation requests, startup configuration, image
 * overlays and text-to-speech playback. handleRouteIn sorts an incoming route into one outcome:
 * opening a web page, starting a call, creating a new chat, or opening a history session.
 * handleRouteToWelcome clears KimiPlus and showcase state before it creates a fresh chat. The
 * image actions set preview, edit and clip state objects, and the clip callback comes back into
 * the view model through eventInterceptor and onEvent. The companion's static handlers take the
 * view model as an explicit parameter and write results from TTS, login, permission, KimiPlus and
 * history callbacks into its observable values.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.chat.ui.call.track.CallTracker
import com.garnolio.kimichat.chat.ui.kimiplus.KimiPlusHistoryStore
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ChatCall
import com.garnolio.kimichat.chat.viewmodel.state.ChatPageType
import com.garnolio.kimichat.chat.viewmodel.state.ImageEditState
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusAtSelectionState
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusHistoryState
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusSubscribeState
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.executor.KimiThreads
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.LoginResult
import com.garnolio.kimichat.common.utils.requestLogin
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.image.ImageClipState
import com.garnolio.kimichat.model.StartupConfig
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import com.garnolio.kimichat.route.setMainPageType
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.already_at_new_chat
import kimi.composeapp.generated.resources.play_failed
import kotlinx.coroutines.launch

/**
 * Compose treats the annotated class as stable, so recomposition relies on the observable values
 * reached through model and this view model to signal changes.
 */
@Immutable
class ChatViewModel : BaseViewModel<ChatModel>() {
    override val model = ChatModel()
    /**
     * The three lambdas forward the TTS center's callbacks to companion handlers and pass this
     * view model explicitly: duration updates the timestamp, a status change updates the playback
     * flags, and ignored text goes to onTtsIgnored.
     */
    private var ttsCenter: ChatTtsCenter = ChatTtsCenter(
        { duration -> onTtsDurationSet(this, duration) },
        { item, playStatus, streamStatus -> onTtsStatusChanged(this, item, playStatus, streamStatus) },
        { item, text, isLast -> onTtsIgnored(item, text, isLast) },
    )
    /**
     * Handed to every ImageEditState built in onEditPreviewImage as its fileCallback.
     */
    private val chatFileManagerCallback: FileCallback

    /**
     * Applies the speed to the global ChatTtsService and to this view model's TTS center, then
     * records it. When no message is speaking, tracking receives an empty MessageItem instead of
     * null.
     */
    private fun setTTSSpeed(speed: Float, source: String) {
        ChatTtsService.setSpeed(speed)
        ttsCenter.doAction(ChatTtsCenter.Action.SetSpeed(speed))
        ChatTracker.speakSpeed(source, model.currentTtsMessage.value ?: MessageItem(), speed)
        TtsAsrTracker.changeSpeakSpeed(speed)
    }

    /**
     * The page type is applied first and on its own; after that exactly one branch runs, in this
     * priority order: url, call item, createNew, plain chatId, KimiPlus id. Example: an empty url,
     * a null callRouteItem, createNew false, chatId "c1" and an empty kimiPlusId open history
     * session c1 with the route info and true.
     */
    fun handleRouteIn(routeInInfo: RouteInInfoBean) {
        if (routeInInfo.pageType.isNotEmpty()) {
            setMainPageType(routeInInfo.pageType)
        }
        if (routeInInfo.url.isNotEmpty()) {
            // Forces a reset to a fresh welcome chat before the url is handed to openWebPage.
            handleRouteToWelcome(true)
            openWebPage(routeInInfo.url)
        } else if (routeInInfo.callRouteItem != null) { // CallBack
            // The session is opened before the call because onVoiceCallPermissionResult falls back
            // to the current session's id when the call event carries an empty chatId.
            openSession(HistoryChat.Item(id = routeInInfo.chatId))
            onChatCall(ChatCall.GotoCall(topicId = routeInInfo.callRouteItem.topic, from = "showcasebutton"))
        } else if (routeInInfo.createNew) { // new chat
            // When login is forced and the user is logged out, creation is deferred to
            // handleRouteInLoginResult. That handler creates the chat only on LOGIN_SUCCESS; any
            // other result leaves the route unhandled.
            if (routeInInfo.forceLogin && !AccountManager.isLogin()) {
                requestLogin(viewModelScope, "routeInInfo.createNew") {
                    handleRouteInLoginResult(this, routeInInfo, it)
                }
            } else {
                createNewChat(routeInInfo)
            }
        } else if (routeInInfo.chatId.isNotEmpty() && routeInInfo.kimiPlusId.isEmpty()) {
            // normal chat, chatId不为空，只跳转历史
            openSession(
                HistoryChat.Item(id = routeInInfo.chatId),
                routeInInfo,
                true
            )
        } else if (routeInInfo.kimiPlusId.isNotEmpty()) {
            // There are three KimiPlus cases. With no chatId, a new KimiPlus chat is created from
            // the data center's info. On desktop, an existing chat opens through openSession with
            // the route info. Elsewhere, it loads through loadHistorySession without the route
            // info.
            if (routeInInfo.chatId.isEmpty()) {
                // KimiPlus.chat, 当前只有kimiPlusId，没有chatId
                createNewKimiPlusChat(KimiPlusDataCenter.getKimiPlusInfo(routeInInfo.kimiPlusId), routeInInfo)
            } else if (isDesktop() && routeInInfo.chatId.isNotEmpty()) {
                // KimiPlus.chat
                openSession(
                    HistoryChat.Item(id = routeInInfo.chatId, kimiPlusId = routeInInfo.kimiPlusId),
                    routeInInfo
                )
            } else if (routeInInfo.chatId.isNotEmpty()) {
                // KimiPlus.chat, 有kimiPlusId，有chatId
                loadHistorySession(
                    HistoryChat.Item(
                        id = routeInInfo.chatId,
                        kimiPlusId = routeInInfo.kimiPlusId,
                    )
                )
            }
        }
    }

    /**
     * KimiPlus and showcase state are cleared whatever happens next. A new chat is created only
     * when forced or when the page is not already Welcome; otherwise only the already-at-new-chat
     * toast is shown. The default destination is RouteInInfoBean(true, true).
     */
    fun handleRouteToWelcome(
        forceHome: Boolean,
        destination: RouteInInfoBean = RouteInInfoBean(true, true)
    ) {
        model.resetKimiPlus(KimiPlusInfo())
        clearShowCaseContentWithStatus(true)
        if (forceHome || model.chatPageType.value != ChatPageType.Welcome) {
            WelcomeServiceManager.init()
            createNewChat(destination)
            model.chatPageType.value = ChatPageType.Welcome
        } else {
            showToast(Res.string.already_at_new_chat)
        }
    }

    /**
     * A non-empty push prompt marks the session as push-routed. It is then either sent at once
     * with no attachments or placed in the input text for the user to send. Avatars are replaced
     * on every call, with an empty map when the config has none.
     */
    fun handleStartupConfig(startupConfig: StartupConfig) {
        val push = startupConfig.push
        if (push.prompt.isNotEmpty()) {
            model.isPushRouteInSession.value = true
            if (push.sendImmediately) {
                sendMessage(push.prompt, emptyList(), ChatEvents.SendBy.StartupConfigAutoSend)
            } else {
                val inputTextValue = model.inputText
                inputTextValue.value = push.prompt
            }
        }
        model.kimiAvatars.value = startupConfig.config.kimiAvatar ?: emptyMap()
    }

    /**
     * Clears the session by loading a null history item.
     */
    private fun clearAll() {
        loadHistorySession(null)
    }

    /**
     * Opens the preview by replacing the whole state with shouldShow true. The initial index comes
     * from the bundle's selectItem, and the entry tracking fields come from its enterFrom and
     * enterMethod.
     */
    private fun onPreviewImage(imageBundle: ImageBundle, position: Offset, currentMsgFull: Boolean, canSlide: Boolean, showActions: Boolean) {
        model.imagePreviewState.value = ImagePreviewState(
            shouldShow = true,
            items = imageBundle.items,
            initIndex = imageBundle.selectItem,
            position = position,
            currentMsgFull = currentMsgFull,
            canSlide = canSlide,
            showActions = showActions,
            enterFrom = imageBundle.enterFrom,
            enterMethod = imageBundle.enterMethod,
        )
    }

    /**
     * The items are copied with toMutableList, so the editor gets its own list and the bundle's
     * list is left alone. The edit state also carries this view model's uploadContext and file
     * callback, and fromMethod is stored as enterFrom.
     */
    fun onEditPreviewImage(
        imageBundle: ImageBundle,
        fileId: String,
        fromMethod: String = "",
        enterMethod: String = "",
        initEditEnable: Boolean = true
    ) {
        // Logs the item count of the previous edit state before it is replaced.
        Log.i("ChatViewModel", "current image size: ${model.imageEditPreviewState.value.items.size}, fromMethod=$fromMethod, enterMethod=$enterMethod")
        KimiVTracker.enterEditPreview(fromMethod, enterMethod)
        model.imageEditPreviewState.value = ImageEditState(
            shouldShow = true,
            initEditEnable = initEditEnable,
            initIndex = imageBundle.selectItem,
            items = imageBundle.items.toMutableList(),
            fileId = fileId,
            enterFrom = fromMethod,
            enterMethod = enterMethod,
            uploadContext = uploadContext,
            fileCallback = chatFileManagerCallback,
        )
    }

    /**
     * The clip state's completion lambda captures the original fileId, index and ext and forwards
     * the clipped file id and bitmap to onClipImageResult.
     */
    fun onClipImage(bitmap: ImageBitmap, fileId: String, fromMethod: String = "", enterMethod: String = "",
                    index: Int = 0, ext: String) {
        Log.i("ChatViewModel", "onClipImage, fromMethod=$fromMethod, enterMethod=$enterMethod")
        model.imageClipState.value = ImageClipState(true, bitmap, index) { clippedFileId, resultBitmap ->
            onClipImageResult(this, index, fileId, ext, clippedFileId, resultBitmap)
        }
    }

    /**
     * Runs unloadImageTask in viewModelScope, so the work is cancelled when the view model is
     * cleared.
     */
    fun unloadImage(toUnloadItem: String, funcId: String,  fromMethod: String = "", enterMethod: String = "shoot",
                    chatId: String) {
        viewModelScope.launch {
            unloadImageTask(toUnloadItem, funcId, fromMethod, enterMethod, chatId, this@ChatViewModel)
        }
    }

    /**
     * Passes the event to the base interceptor only after a successful login; any other result
     * drops both the event and its callback.
     */
    private fun eventInterceptorLoginFirst(
        event: Event,
        callback: () -> Unit,
        result: LoginResult
    ) {
        when (result) {
            LoginResult.LOGIN_SUCCESS -> {
                super.eventInterceptor(event, callback)
            }

            else -> {
            }
        }
    }

    /**
     * Same login gate as eventInterceptorLoginFirst.
     */
    private fun eventInterceptorLoginSecond(
        event: Event,
        callback: () -> Unit,
        result: LoginResult
    ) {
        when (result) {
            LoginResult.LOGIN_SUCCESS -> {
                super.eventInterceptor(event, callback)
            }

            else -> {
            }
        }
    }

    /**
     * Same login gate as eventInterceptorLoginFirst.
     */
    private fun eventInterceptorLoginThird(
        event: Event,
        callback: () -> Unit,
        result: LoginResult
    ) {
        when (result) {
            LoginResult.LOGIN_SUCCESS -> {
                super.eventInterceptor(event, callback)
            }

            else -> {
            }
        }
    }

    /**
     * These handlers are static and receive the view model as a parameter, which is why the
     * lambdas built in the class pass this explicitly.
     */
    companion object {
        /**
         * The interceptor sees an event built with the original fileId. The event dispatched
         * inside its callback carries the clipped id s and the new bitmap at the same index.
         * Tracking uses the original fileId and ext.
         */
        private fun onClipImageResult(model: ChatViewModel, index: Int, fileId: String, ext: String, s: String, bitmap: ImageBitmap) {
            model.eventInterceptor(ChatEvents.EditPreview.ReceiveClipResult(index = index, fileId = fileId)) {
                KimiVTracker.clipImage(fileId, ext)
                model.onEvent(ChatEvents.EditPreview.ReceiveClipResult(fileId = s, bitmap = bitmap, index = index))
            }
        }

        private fun handleRouteInLoginResult(
            model: ChatViewModel,
            routeInInfo: RouteInInfoBean,
            result: LoginResult
        ) {
            when (result) {
                LoginResult.LOGIN_SUCCESS -> {
                    model.createNewChat(routeInInfo)
                }

                else -> {
                }
            }
        }

        /**
         * The UI flags are derived by combining the two statuses: loading needs both to be
         * loading, finished needs both to be finished, and error needs either one. Example: a
         * finished playStatus with a still-loading streamStatus gives isFinished false, so the
         * message stays current.
         */
        private fun onTtsStatusChanged(
            model: ChatViewModel,
            messageItem: MessageItem,
            playStatus: ChatTtsService.PlayStatus,
            streamStatus: ChatTtsService.StreamStatus
        ) {
            Log.e("onStatusChange", "$playStatus , $streamStatus")
            println("ztzt onStatusChange $playStatus , $streamStatus")
            val isPlaying = playStatus.playing()
            val isLoading = playStatus.isLoading() && streamStatus.isLoading()
            val isFinished = playStatus.finished() && streamStatus.finished()
            val isError = playStatus.isError() || streamStatus.isError()
            // An error only shows a toast; the flags below are still written.
            if (isError) {
                showToast(Res.string.play_failed)
            }
            // On finish, the copy below reads chatTtsStatus after resetTtsStatus has run, then
            // sets isFinished true on it. Otherwise, this message becomes the current TTS message.
            if (isFinished) {
                model.resetTtsStatus(source = "finish_speak")
            } else {
                model.currentTtsMessage.value = messageItem
            }
            model.chatTtsStatus.value = model.chatTtsStatus.value.copy(
                isPlaying = isPlaying,
                isLoading = isLoading,
                isFinished = isFinished
            )
        }

        private fun onTtsIgnored(messageItem: MessageItem, text: String, isLast: Boolean) {

        }

        /**
         * Stores the duration as the status timestamp, narrowed from Long to Int by toInt.
         */
        private fun onTtsDurationSet(model: ChatViewModel, duration: Long) {
            model.chatTtsStatus.value = model.chatTtsStatus.value.copy(
                timestamp = duration.toInt()
            )
        }

        /**
         * Runs only when permission is granted: captureMode is set to 1 before the camera opens in
         * QuestionTalking mode with source task_bar.
         */
        private fun onTaskBarCameraResult(model: ChatViewModel, hasPermission: Boolean) {
            if (hasPermission) {
                model.captureMode.value = 1
                model.sendCameraImage("task_bar", ImageCaptureState.Mode.QuestionTalking)
            }
        }

        /**
         * Callers must pass a GotoCall, because the event is cast to it once permission is
         * granted. The call screen gets an empty chatId when forceNewChat is set. Otherwise it
         * gets the event's chatId or, if that is empty, the current session id. The running chat
         * is cancelled afterwards, and the permission result is tracked either way.
         */
        private fun onVoiceCallPermissionResult(
            model: ChatViewModel,
            event: ChatCall.ChatCallOpt,
            hasPermission: Boolean
        ) {
            if (hasPermission) {
                val item = event as ChatCall.GotoCall

                model.kimiCallState.closeKimiCallYou(false)
                model.kimiCallState.showCallScreen(
                    topicID = item.topicId,
                    from = item.from,
                    chatId = if (item.forceNewChat) "" else item.chatId.ifEmpty {
                        model.currentSession.value.id
                    }
                )
                model.cancelChat {}
            }
            CallTracker.voiceCallPermissionResult(hasPermission)
        }

        /**
         * A null list becomes an Error state with an empty message.
         */
        private fun onKimiPlusSelectResult(model: ChatViewModel, result: KimiPlusList?) {
            if (result != null) {
                model.kimiPlusAtSelectionState.value = KimiPlusAtSelectionState.Success(result)
            } else {
                model.kimiPlusAtSelectionState.value = KimiPlusAtSelectionState.Error("")
            }
        }

        /**
         * isChange true maps to Subscribed and false maps to UnSubscribed.
         */
        private fun applySubscribedKimiPlus(model: ChatViewModel, isChange: Boolean) {
            model.kimiPlusSubscribeState.value =
                if (isChange) KimiPlusSubscribeState.Subscribed else KimiPlusSubscribeState.UnSubscribed
        }

        /**
         * The inverse of applySubscribedKimiPlus: isChange true maps to UnSubscribed.
         */
        private fun applySubscribedKimiPlusNegated(model: ChatViewModel, isChange: Boolean) {
            model.kimiPlusSubscribeState.value =
                if (isChange) KimiPlusSubscribeState.UnSubscribed else KimiPlusSubscribeState.Subscribed
        }

        /**
         * The state is republished only when the data changed, as copies of the store's list and
         * map. The loading-more flag is cleared later through KimiThreads.main(500) whatever the
         * result.
         */
        private fun onLoadMoreHistoryResult(
            model: ChatViewModel,
            store: KimiPlusHistoryStore,
            result: KimiPlusHistoryStore.Result
        ) {
            if (result.dataChanged) {
                model.kimiPlusHistoryState.value = KimiPlusHistoryState.Success(store.historyList.toList(), store.historyGroupMap.toMap())
            }
            KimiThreads.main(500) {
                model.isHistoryChatLoadingMore.value = false
            }
        }

        /**
         * Unlike the load-more handler, this publishes on requestSuccess rather than dataChanged,
         * and a failed request replaces the state with Error.
         */
        private fun onChatMenuHistoryResult(
            model: ChatViewModel,
            store: KimiPlusHistoryStore,
            result: KimiPlusHistoryStore.Result
        ) {
            if (result.requestSuccess) {
                model.kimiPlusHistoryState.value = KimiPlusHistoryState.Success(store.historyList.toList(), store.historyGroupMap.toMap())
            } else {
                model.kimiPlusHistoryState.value = KimiPlusHistoryState.Error("")
            }
        }

        /**
         * The result is ignored while a subscribe request is in progress, so an in-flight
         * request's state is not overwritten.
         */
        private fun onKimiPlusDetailSubscribe(model: ChatViewModel, result: Boolean) {
            if (!(model.kimiPlusSubscribeState.value).isRequesting()) {
                model.kimiPlusSubscribeState.value =
                    if (result) KimiPlusSubscribeState.Subscribed else KimiPlusSubscribeState.UnSubscribed
            }
        }
    }
}
