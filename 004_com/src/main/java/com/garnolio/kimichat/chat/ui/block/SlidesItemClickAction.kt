/*
 * Handles a tap on a generated slides card. A failed deck only shows an error toast. Any other
 * status asks the chat to open a preview and, in Adaptive mode, records a tracking event.
 */
package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimichat.base.Event
import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import com.garnolio.kimi.proto.kimi.slides.v1.Status
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.SlidesMode
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.slides_generate_error_toast

class SlidesItemClickAction(
    private val slides: Slides,
    private val onChatEvent: (Event) -> Unit,
    private val chatId: String,
    private val segmentId: String,
    private val model: ChatModel
) : () -> Unit {
    override fun invoke() {
        // Both failure statuses stop here, so no preview event is sent for a deck that failed.
        if (slides.status == Status.STATUS_FAILED || slides.status == Status.STATUS_GENERATE_FAILED) {
            showToast(Res.string.slides_generate_error_toast)
        } else {
            onChatEvent(ChatEvents.PreviewSlides(chatId, segmentId, slides))
            // The click is tracked only after the preview event is sent, and only when the slides
            // task is in Adaptive mode.
            if (model.chatTasksState.slidesTaskState.mode == SlidesMode.Adaptive) {
                //点击PPT通用卡片
                ChatTracker.onPptAgenticCardClick(
                    model.currentSession.id,
                    segmentId
                )
            }
        }
    }
}
