package com.garnolio.kimichat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.functions.Function1

/**
 * Hand-built bound function reference to ChatScreenViewModel.take; receiver must be a
 * ChatScreenViewModel or invoke throws ClassCastException.
 */
private class ChatScreenTakeFunction(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, ChatScreenViewModel::class.java, "take", "take(Lcom/garnolio/kimichat/base/Event;)V", 0),
    Function1<Event, Unit> {
    override fun invoke(event: Event) {
        (receiver as ChatScreenViewModel).take(event)
    }
}
