/*
 * Maps each Chat emitted by a flow to a slides-mode switch event, sent through the TaskViewModel's
 * delegate.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.slides.v1.Type
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.state.SlidesMode

import kotlinx.coroutines.flow.FlowCollector

internal class SlidesModeCollector(
    private val model: TaskViewModel
) : FlowCollector<Chat> {

    override suspend fun emit(value: Chat) {
        // A Chat whose last request has no slides options emits nothing.
        if (value.lastRequest.options.hasSlides) {
            val chatSlides = value.lastRequest.options.slides
            model.delegate.handleDelegateEvents(
                ChatEvents.SlidesEvent.SwitchMode(
                    when (chatSlides.type) {
                        Type.TYPE_JSON -> SlidesMode.Classic
                        Type.TYPE_AGENTIC_BANANA, Type.TYPE_BANANA_PPT -> SlidesMode.Visual
                        else -> SlidesMode.Adaptive
                    }
                )
            )
        }
    }
}
