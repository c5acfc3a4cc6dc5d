/*
 * Builds a click handler that emits a PreviewSlides chat event for the current session, using the
 * message id as the segment and a Slides carrying only the slides id. Its debounce timestamp is a
 * LongRef owned by the caller, so actions sharing one ref throttle each other.
 */
package com.garnolio.kimichat.chat.ui.block.okc

import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.block.SlidesData
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis

class PreviewSlidesAction(
    private val lastClickTime: kotlin.jvm.internal.Ref.LongRef,
    private val chatEvent: (event: Event) -> Unit,
    private val model: ChatModel,
    private val messageUIData: MessageUIData,
    private val slidesData: SlidesData
) : () -> Unit {
    override fun invoke() {
        // Ignore clicks that come within 500 ms of the previous one
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            chatEvent.invoke(
                ChatEvents.PreviewSlides(
                    chatId = model.currentSession.id,
                    segmentId = messageUIData.id,
                    slides = Slides(id = slidesData.id)
                )
            )
        }
        // Set on every call, even ignored ones: taps at 0, 300 and 600 ms fire only the first.
        lastClickTime.element = currentTimeMillis()
    }
}
