/*
 * Debounced handler that asks for slides to be generated from a message: an accepted click logs
 * the segment id, then sends GenerateSlides with the current session id, the message id and the
 * slide options of that session's last request.
 */
package com.garnolio.kimichat.chat.ui.message

import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import kotlin.jvm.internal.Ref

internal class BubbleFooterSlidesClick(
    private val lastClickTime: Ref.LongRef,
    private val model: ChatModel,
    private val onChatEvent: (Event) -> Unit,
    private val messageItem: MessageItem
) : () -> Unit {
    override fun invoke() {
        var old = lastClickTime.element
        val current = currentTimeMillis()
        // Ignore clicks that come within 500 ms of the previous one
        if (current - old >= 500) {
            Log.i("ChatFileViewModel") {
                "segmentId=${messageItem.data.id}"
            }
            // Read from the model at click time, so a session switched since construction is the
            // one used; only type and templateId are copied into the new Slides.
            val options = model.currentSession.lastRequest.options.slides
            onChatEvent(
                ChatEvents.GenerateSlides(
                    model.currentSession.id,
                    messageItem.data.id,
                    Slides(type = options.type, templateId = options.templateId)
                )
            )
        }
        lastClickTime.element = currentTimeMillis()
    }

}
