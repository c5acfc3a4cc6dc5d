/*
 * Handles a tap on a slides card. Slides that failed show an error toast. Any other slides send a
 * PreviewSlides event, and a card click is recorded for the current session when the slides task
 * mode is Adaptive. When singleClick is set, this same work is passed to singleClickAction rather
 * than run directly.
 */
package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimichat.base.Event

import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import com.garnolio.kimi.proto.kimi.slides.v1.Status
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.SlidesMode
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.singleClickAction

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.slides_generate_error_toast

private class SlidesItemClickHandler(
    private val singleClick: Boolean,
    private val slides: Slides,
    private val onChatEvent: ((Event) -> Unit),
    private val chatId: String,
    private val segmentId: String,
    private val model: ChatModel
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            // Apart from this singleClickAction wrapper, the body matches the else branch below.
            singleClickAction {
                // Both STATUS_FAILED and STATUS_GENERATE_FAILED count as failure, and any other
                // status opens the preview.
                if (slides.status == Status.STATUS_FAILED
                    || slides.status == Status.STATUS_GENERATE_FAILED
                ) {
                    showToast(Res.string.slides_generate_error_toast)
                } else {
                    onChatEvent(ChatEvents.PreviewSlides(chatId, segmentId, slides))
                    // Tracking runs after the preview event is sent, and only in Adaptive mode.
                    if (model.chatTasksState.slidesTaskState.mode == SlidesMode.Adaptive) {
                        ChatTracker.onPptAgenticCardClick(model.currentSession.id, segmentId)
                    }
                }
            }
        } else {
            // This is the same failure check as above, but it runs immediately.
            if (slides.status == Status.STATUS_FAILED
                || slides.status == Status.STATUS_GENERATE_FAILED
            ) {
                showToast(Res.string.slides_generate_error_toast)
            } else {
                onChatEvent(ChatEvents.PreviewSlides(chatId, segmentId, slides))
                if (model.chatTasksState.slidesTaskState.mode == SlidesMode.Adaptive) {
                    ChatTracker.onPptAgenticCardClick(model.currentSession.id, segmentId)
                }
            }
        }
    }
}
