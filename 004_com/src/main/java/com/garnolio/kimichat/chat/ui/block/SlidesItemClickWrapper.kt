/*
 * Runs a slides card tap in one of two ways. With singleClick set, it builds a
 * SlidesItemClickAction and runs it inside singleClickAction. Otherwise it repeats the same steps
 * inline. Both paths show a toast on a failed status, or else send PreviewSlides and, in Adaptive
 * mode, log the card click with the current session id.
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
import com.garnolio.kimichat.ui.singleClickAction
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.slides_generate_error_toast

class SlidesItemClickWrapper(
    private val singleClick: Boolean,
    private val slides: Slides,
    private val onChatEvent: (Event) -> Unit,
    private val chatId: String,
    private val segmentId: String,
    private val model: ChatModel
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            // Each tap builds a new SlidesItemClickAction from the same fields and calls it at
            // once inside the singleClickAction block.
            singleClickAction {
                SlidesItemClickAction(
                    slides,
                    onChatEvent,
                    chatId,
                    segmentId,
                    model
                )()
            }
        } else {
            // This branch repeats SlidesItemClickAction.invoke step for step, so a change to
            // either one must be copied to the other to keep both modes alike.
            if (slides.status == Status.STATUS_FAILED || slides.status == Status.STATUS_GENERATE_FAILED) {
                showToast(Res.string.slides_generate_error_toast)
            } else {
                onChatEvent(ChatEvents.PreviewSlides(chatId, segmentId, slides))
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
}
