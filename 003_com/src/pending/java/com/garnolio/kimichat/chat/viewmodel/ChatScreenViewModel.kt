package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable

import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.account.AnonymousMessageCountManager
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.stream.ChatStream
import com.garnolio.kimichat.chat.stream.KimiChatStreamService
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubEventHandler
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.chat.viewmodel.sub.AskKimiViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.AsrViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.CallViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.KimiPlusViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.RagViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.ShareViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.TaskViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.TtsViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.WikiViewModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.LoginResult
import com.garnolio.kimichat.common.account.requestLogin

import kotlin.Deprecated
import kotlin.ReplaceWith

@Immutable
class ChatScreenViewModel(val model: ChatModel) : BaseViewModel<ChatModel>(),
    ChatScreenViewModelDelegate {
    val chat = ChatViewModel(this@ChatScreenViewModel)
    val chatFile = ChatFileViewModel(
        model.fileModel, model, model
    ) {
        // Re-checks the token size against the current input and the selected files. The callback
        // sets tokenOverSizeTips to true only when the stream reports NeedNewChat, and clears it
        // otherwise.
        checkStreamTokenSize = { files ->
            currentStreamService.checkTokenSize(model.inputText, files) {
                model.fileModel.tokenOverSizeTips =
                    currentStreamService.tokenStatus == ChatStream.TokenStatus.NeedNewChat
            }
        }

        // Returns a bare UploadContext, unlike the uploadContext property below, which also
        // carries atKimiPlusInfo.
        getUploadContext = {
            UploadContext()
        }
        // The image limit is fixed at 20 per upload, regardless of any configuration.
        imageCountLimit = { 20 }
        setKeyBoard = { model.keyboard = it }
    }
    val tts = TtsViewModel(this@ChatScreenViewModel)
    val asr = AsrViewModel(this@ChatScreenViewModel)
    val rag = RagViewModel(this@ChatScreenViewModel)
    val askKimi = AskKimiViewModel(this@ChatScreenViewModel)
    val task = TaskViewModel(this@ChatScreenViewModel)
    val kimiPlus = KimiPlusViewModel(this@ChatScreenViewModel)
    private val call = CallViewModel(this@ChatScreenViewModel)
    private val share = ShareViewModel(this@ChatScreenViewModel)
    private val wiki = WikiViewModel(this@ChatScreenViewModel)

    /**
     * The order here is both the event dispatch priority and the order in which the lifecycle
     * callbacks below reach each listener.
     */
    private val subViewModels: List<ChatSubEventHandler> = listOf(
        chat,
        chatFile,
        tts,
        asr,
        rag,
        askKimi,
        task,
        kimiPlus,
        call,
        share,
        wiki,
    )

    /**
     * Routes each event to the first sub-view-model in subViewModels whose supportEventList
     * matches it. List order therefore decides which one wins when several match. In release
     * builds, duplicate or unmatched events are not reported: extras are skipped and unmatched
     * events are dropped.
     */
    override suspend fun doHandleEvents(e: Event) {
        var hasHandled = false
        subViewModels.forEach { vm ->
            if (vm.supportEventList().any { it.isInstance(e) }) {
                // This fires only on a second match, because hasHandled is already true by then;
                // the first match never trips it.
                assertCondition(isCondition = hasHandled, message = "事件 $e 被多个 ViewModel 处理")
                if (hasHandled.not()) {
                    vm.handleEvents(e)
                    hasHandled = true
                }
            }
        }
        // Reports an event that no sub-view-model claimed. In debug builds this throws; otherwise
        // the event is ignored.
        assertCondition(isCondition = hasHandled.not(), message = "事件 $e 没有被任何 ViewModel 处理")
    }

    override fun provideModel(): ChatModel {
        return model
    }

    override val chatModel: ChatModel
        get() = model

    override val currentStreamService: KimiChatStreamService
        get() = chat.currentStreamService

    override suspend fun handleDelegateEvents(e: Event) {
        doHandleEvents(e)
    }

    /**
     * Logged-in users pass every event straight through. Guests are gated per event type. When a
     * login is required and its result is anything but LOGIN_SUCCESS, the event is dropped and
     * finally is never invoked.
     */
    override fun eventInterceptor(event: Event, finally: () -> Unit) {
        if (AccountManager.isLogin) {
            super.eventInterceptor(event, finally)
            return
        }

        when (event) {
            is ChatEvents.RetrySendMessage,
            is ChatEvents.SendEditMessage,
            is ChatEvents.Send,
            is ChatEvents.SendWithFile -> {
                // On desktop, a guest cannot send at all without logging in first.
                if (isDesktop) {
                    requestLogin(kimiViewModelScope, "limit") {
                        if (it == LoginResult.LOGIN_SUCCESS) {
                            super.eventInterceptor(event, finally)
                        }
                    }
                } else {
                    // When guestModeGroup is 0, guest sends are allowed with no check of the
                    // anonymous usage count.
                    if (KimiABConfigs.guestModeGroup.value == 0) {
                        super.eventInterceptor(event, finally)
                        return
                    }
                    // Once the anonymous quota is consumed, every further send needs a login;
                    // until then, sends pass through.
                    if (AnonymousMessageCountManager.isAnonymousUsageConsumed) {
                        requestLogin(kimiViewModelScope, "limit") {
                            if (it == LoginResult.LOGIN_SUCCESS) {
                                super.eventInterceptor(event, finally)
                            }
                        }
                    } else {
                        super.eventInterceptor(event, finally)
                    }
                }
            }

            is ChatEvents.RouteIn -> {
                if (event.shouldCheckLogin) {
                    // Hides the keyboard before the login prompt appears.
                    model.keyboard = false
                    requestLogin(kimiViewModelScope, event.name) {
                        if (it == LoginResult.LOGIN_SUCCESS) {
                            super.eventInterceptor(event, finally)
                        }
                    }
                } else {
                    super.eventInterceptor(event, finally)
                }
            }

            is ChatEvents.SendFileOpt,
            is ChatEvents.GetFilesFromWechatMiniPro,
            is ChatEvents.Like,
            is ChatEvents.Dislike,
            is ChatEvents.Copy,
            is ChatEvents.OpenSharePanel,
            is ChatEvents.ToggleAutoTts,
            is ChatEvents.TtsOpt,
            is ChatEvents.EditPreviewImage,
            is ChatEvents.ToggleChatModel,
            is ChatEvents.TopTabClick,
            is ChatTaskEvent,
            is ChatEvents.RecommendPromptClick,
            is ChatEvents.ElemeMenuClick,
            is ChatEvents.ElemeOrderClick,
            is ChatEvents.ChatCall -> {
                // These interactions always require login for guests, with no quota and no A/B
                // exemption.
                model.keyboard = false
                requestLogin(kimiViewModelScope, event.name) {
                    if (it == LoginResult.LOGIN_SUCCESS) {
                        super.eventInterceptor(event, finally)
                    }
                }
            }

            else -> super.eventInterceptor(event, finally)
        }
    }

    override val ttsService: ChatTtsService?
        get() = tts.ttsService

    override fun onVisibleChange(visible: Boolean) {
        // The delegate's default handling runs first, then each sub-view-model that listens for
        // this callback.
        super<ChatScreenViewModelDelegate>.onVisibleChange(visible)
        subViewModels.forEach {
            if (it is ChatScreenViewModelListener) {
                it.onVisibleChange(visible)
            }
        }
    }

    override fun onDrawerVisibleChange(visible: Boolean) {
        super<ChatScreenViewModelDelegate>.onDrawerVisibleChange(visible)
        subViewModels.forEach {
            if (it is ChatScreenViewModelListener) {
                it.onDrawerVisibleChange(visible)
            }
        }
    }

    override fun onActivityCreate() {
        super<ChatScreenViewModelDelegate>.onActivityCreate()
        subViewModels.forEach {
            if (it is ChatScreenViewModelListener) {
                it.onActivityCreate()
            }
        }
    }

    /**
     * Builds a new instance on every read, so it always reflects the current atKimiPlusInfo.
     */
    override val uploadContext: UploadContext
        get() = UploadContext(
            atKimiPlusInfo = model.atKimiPlusInfo,
        )
    override val fileCallback: FileCallback
        get() = chatFile.fileCallback

    override val parentViewModel: ChatScreenViewModel
        @Deprecated("Use Delegate instead", ReplaceWith("this"))
        get() = this

    /**
     * Only sub-view-models that are ChatSubViewModel get cleared; other handlers in the list
     * receive no onCleared call.
     */
    override fun onCleared() {
        super.onCleared()
        subViewModels.forEach { vm ->
            if (vm is ChatSubViewModel) {
                vm.onCleared()
            }
        }
    }
}
