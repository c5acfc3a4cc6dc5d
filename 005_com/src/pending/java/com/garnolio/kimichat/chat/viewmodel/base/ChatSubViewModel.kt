/*
 * Base for chat sub ViewModels that share one ChatModel and send events, registration and
 * navigation to the host delegate instead of handling them locally. The model is read from the
 * delegate once, at construction, and each model accessor returns it, so all sub ViewModels built
 * on the same delegate see the same state. Subclasses add their handlers by overriding
 * onRegisterAllEvents.
 */
package com.garnolio.kimichat.chat.viewmodel.base

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.route.model.MainPages
import kotlin.reflect.KClass

/**
 * Base class for Chat sub ViewModels.
 *
 * Its "native" model is ChatModel, taken from the delegate and exposed through `model`.
 */
abstract class ChatSubViewModel(
    private val delegate: ChatScreenViewModelDelegate
) : BaseViewModel<ChatModel>(), ChatSubEventHandler {

    companion object {
        const val TAG = "ChatSubViewModel"
    }

    // -------- Convenience bindings to delegate --------
    val model: ChatModel = delegate.chatModel

    /**
     * Final, so subclasses cannot supply a model other than the delegate's.
     */
    final override fun provideModel(): ChatModel = model

    /**
     * Dispatch an event through the delegate for handling
     */
    @Deprecated("Use delegate.handleDelegateEvents() instead")
    final override suspend fun dispatchEvent(event: Event) {
        // Awaits the delegate's handler instead of processing the event here.
        delegate.handleDelegateEvents(event)
    }

    @Deprecated("Use delegate.take() instead")
    final override fun take(event: Event) {
        delegate.take(event)
    }

    override fun collectedModel(): ChatModel? {
        // Debug builds show a toast naming this instance; in every build the shared model is
        // returned.
        if (AppEnv.isDebug()) {
            showToast("$this 应该使用 delegate.collectAndroidModel() 或 delegate.collectOhosModel()")
        }
        return model
    }

    override fun <T : Event> register(
        eventClass: KClass<T>,
        triggerBlock: suspend (T) -> Unit
    ) {
        delegate.register(eventClass, triggerBlock)
    }

    final override suspend fun navigate(route: MainPages.BaseRoute) {
        delegate.delegateNavigate(route)
    }

    // -------- Utilities specific to ChatScreen --------
    fun getUIModel(): BaseModel = model

    @Deprecated("Use onRegisterAllEvents() instead")
    fun registerAllEvents() {}

    override fun onRegisterAllEvents() {
        super<ChatSubEventHandler>.onRegisterAllEvents()
    }
}
