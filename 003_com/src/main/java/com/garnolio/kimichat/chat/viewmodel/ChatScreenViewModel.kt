/*
 * Coordinates the chat screen: it builds a fixed set of sub-view-models around one ChatModel and
 * passes itself to each one as its delegate. At registerAllEvents, the sub-view-models register
 * their event handlers here. Events they raise come back through handleDelegateEvents into
 * dispatchEvent. Before any event is handled, eventInterceptor checks whether the user is logged
 * in and may ask for a login first, passing the event on only after LOGIN_SUCCESS. Visibility,
 * activity-creation and stream-binding callbacks, along with onCleared, are forwarded to the
 * sub-view-models in subViewModels order.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Immutable

import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.AnonymousMessageCountManager
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.IClearable
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.tts.ChatTtsService
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubEventHandler
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.chat.viewmodel.sub.AskKimiViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.AsrViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.CallViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.KimiClawViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.KimiPlusViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.OKCViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.RagViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.ReplayViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.ShareViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.ShowcaseViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.SlidesViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.TaskViewModel
import com.garnolio.kimichat.chat.viewmodel.sub.TtsViewModel
import com.garnolio.kimichat.common.isDesktop

import kotlinx.coroutines.CoroutineScope
import kotlin.Deprecated
import kotlin.ReplaceWith

@Immutable
class ChatScreenViewModel(val model: ChatModel) : BaseViewModel<ChatModel>(),
    ChatScreenViewModelDelegate {
    /**
     * Listed first in subViewModels, so its handlers register first and its callbacks run before
     * the others'. currentStreamService reads its streamService.
     */
    val chat = ChatViewModel(this@ChatScreenViewModel)
    // With this view model as its delegate, the file view model registers its events here and
    // takes/dispatches them through this view model.
    val chatFile = ChatFileViewModel(
        model.fileModel, model, model, this@ChatScreenViewModel
    ) {
        // Returns a bare UploadContext, built anew on each call.
        getUploadContext = {
            UploadContext()
        }
        // Gives the file view model a fixed image limit of 20.
        imageCountLimit = { 20 }
        // Lets the file view model show or hide the keyboard through the shared model.
        setKeyBoard = { model.setKeyboard(it) }
    }
    val tts = TtsViewModel(this@ChatScreenViewModel)
    val asr = AsrViewModel(this@ChatScreenViewModel)
    val rag = RagViewModel(this@ChatScreenViewModel)
    val askKimi = AskKimiViewModel(this@ChatScreenViewModel)
    val task = TaskViewModel(this@ChatScreenViewModel)
    val kimiPlus = KimiPlusViewModel(this@ChatScreenViewModel)
    /**
     * These private sub-view-models can be reached only through subViewModels, which handles event
     * registration, lifecycle forwarding and clearing.
     */
    private val call = CallViewModel(this@ChatScreenViewModel)
    private val share = ShareViewModel(this@ChatScreenViewModel)
    /**
     * Of all the sub-view-models, slides is the only one that is also handed the model directly.
     */
    private val slides = SlidesViewModel(this@ChatScreenViewModel, model)
    private val okc = OKCViewModel(this@ChatScreenViewModel)
    private val kimiClaw = KimiClawViewModel(this@ChatScreenViewModel)
    val replayViewModel = ReplayViewModel(this@ChatScreenViewModel)
    val showcaseViewModel = ShowcaseViewModel(this@ChatScreenViewModel)

    /**
     * The order here is both the event registration order and the order in which the lifecycle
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
        slides,
        okc,
        kimiClaw,
        replayViewModel,
        showcaseViewModel,
    )

    /**
     * Each sub-view-model registers its handlers with this view model (through the delegate's
     * register), in subViewModels order. Registering one event class twice is reported by
     * BaseViewModel.register; an event with no registered handler is reported by dispatchEvent.
     */
    override fun registerAllEvents() {
        // Each onRegisterAllEvents call registers into this view model, so a handler class
        // registered by two sub-view-models is reported on the second call.
        subViewModels.forEach { vm ->
            vm.onRegisterAllEvents()
        }
    }

    override fun provideModel(): ChatModel {
        return model
    }

    override val chatModel: ChatModel
        get() = model

    override val currentStreamService: StreamService
        get() = chat.streamService

    /**
     * Events raised by sub-view-models take the same dispatchEvent path as events from the screen,
     * so they also pass through the dispatch machinery in BaseViewModel.
     */
    override suspend fun handleDelegateEvents(event: Event) {
        dispatchEvent(event)
    }

    /**
     * A logged-in user's events all go straight to the base interceptor. For a guest, the branch
     * taken depends on the event type.
     */
    override fun eventInterceptor(event: Event, finally: () -> Unit) {
        if (AccountManager.isLogin()) {
            super.eventInterceptor(event, finally)
            return
        }

        when (event) {
            is ChatEvents.RetrySendMessage,
            is ChatEvents.SendEditMessage,
            is ChatEvents.Send,
            is ChatEvents.SendWithFile -> {
                // On desktop, a guest must log in before any send. The event goes on only on
                // LOGIN_SUCCESS; any other result drops it, and this code never calls finally.
                if (isDesktop()) {
                    requestLogin(kimiViewModelScope, "limit") {
                        if (it == LoginResult.LOGIN_SUCCESS) {
                            super.eventInterceptor(event, finally)
                        }
                    }
                } else {
                    // When the guest mode group is 0, a guest's send is passed on with no
                    // anonymous-count check.
                    if (KimiABConfigs.getGuestModeGroup().value == 0) {
                        super.eventInterceptor(event, finally)
                        return
                    }
                    // If the anonymous allowance is used up, a login is needed before the send
                    // goes on. Until then, a guest's sends pass through.
                    if (AnonymousMessageCountManager.isAnonymousUsageConsumed()) {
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
                // RouteIn carries its own flag. When the flag is set, the keyboard is hidden and
                // the event's name is passed as the login source; when it is clear, the event
                // passes without a login.
                if (event.shouldCheckLogin) {
                    model.setKeyboard(false)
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
            is ChatEvents.SelectModel,
            is ChatEvents.TopTabClick,
            is ChatTaskEvent,
            is ChatEvents.RecommendPromptClick,
            is ChatEvents.ElemeMenuClick,
            is ChatEvents.ElemeOrderClick,
            is ChatEvents.ChatCall -> {
                // A guest always needs a login for these actions. The keyboard is hidden, login is
                // requested with the event's name, and the event is passed on only after
                // LOGIN_SUCCESS.
                model.setKeyboard(false)
                requestLogin(kimiViewModelScope, event.name) {
                    if (it == LoginResult.LOGIN_SUCCESS) {
                        super.eventInterceptor(event, finally)
                    }
                }
            }

            else -> super.eventInterceptor(event, finally)
        }
    }

    /**
     * This can be null, because tts.ttsService is exposed as nullable.
     */
    override val ttsService: ChatTtsService?
        get() = tts.ttsService

    override fun onVisibleChange(visible: Boolean) {
        // The delegate's default runs first. Each sub-view-model that is a
        // ChatScreenViewModelListener is then called in list order; the rest are skipped.
        super<ChatScreenViewModelDelegate>.onVisibleChange(visible)
        subViewModels.forEach {
            if (it is ChatScreenViewModelListener) {
                it.onVisibleChange(visible)
            }
        }
    }

    override fun onDrawerVisibleChange(visible: Boolean) {
        // Same pattern as onVisibleChange: the delegate's default runs first, then each listener
        // in list order.
        super<ChatScreenViewModelDelegate>.onDrawerVisibleChange(visible)
        subViewModels.forEach {
            if (it is ChatScreenViewModelListener) {
                it.onDrawerVisibleChange(visible)
            }
        }
    }

    override fun onActivityCreate() {
        // The delegate's default runs first, then each listening sub-view-model in list order.
        super<ChatScreenViewModelDelegate>.onActivityCreate()
        subViewModels.forEach {
            if (it is ChatScreenViewModelListener) {
                it.onActivityCreate()
            }
        }
    }

    /**
     * Called by the chat view model once a stream service is bound; each listening
     * sub-view-model then observes the new service.
     */
    override fun onStreamServiceBind(scope: CoroutineScope, service: StreamService) {
        // The delegate's default runs before the sub-view-models are told about the new service.
        super<ChatScreenViewModelDelegate>.onStreamServiceBind(scope, service)
        subViewModels.forEach {
            if (it is ChatScreenViewModelListener) {
                it.onStreamServiceBind(scope, service)
            }
        }
    }

    /**
     * Builds a new instance on every read.
     */
    override val uploadContext: UploadContext
        get() = UploadContext()
    /**
     * Exposes the file view model's manager callback, so file-manager results reach chatFile.
     */
    override val fileCallback: FileCallback
        get() = chatFile.chatFileManagerCallback

    override val parentViewModel: ChatScreenViewModel
        /**
         * Deprecated: this getter returns the view model itself.
         */
        @Deprecated("Use Delegate instead", ReplaceWith("this"))
        get() = this

    override fun onCleared() {
        // The base view model is cleared before the sub-view-models.
        super.onCleared()
        // Only ChatSubViewModel instances are cleared, cast to IClearable; every other handler in
        // the list is left as it is.
        subViewModels.forEach { vm ->
            if (vm is ChatSubViewModel) {
                (vm as IClearable).onCleared()
            }
        }
    }
}
