/*
 * Base view model for chat sub-features that takes its ChatModel from the delegate. provideModel
 * and take are final, so subclasses handle events through handleEvents.
 */
package com.garnolio.kimichat.chat.viewmodel.base

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatModel

abstract class ChatSubViewModel(delegate: ChatScreenViewModelDelegate)
    : BaseViewModel<ChatModel>(), ChatSubEventHandler {

    /**
     * This must stay above the init block, because properties initialise in declaration order and
     * init reads model.
     */
    val model = delegate.chatModel
    init {
        // Share the delegate's chat model with the base view model
        set_model(model)
    }

    final override fun provideModel(): ChatModel {
        return model
    }

    /**
     * Final, so subclasses cannot override this legacy entry point; it only forwards to the base
     * class.
     */
    @Deprecated("Use handleEvents instead")
    final override fun take(event: Event) {
        super.take(event)
    }

    companion object {
        const val TAG = "ChatSubViewModel"
    }
}
