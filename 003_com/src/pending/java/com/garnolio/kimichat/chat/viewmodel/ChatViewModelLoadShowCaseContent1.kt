/*
 * Replays a canned showcase reply by emptying the first CMPL section of the second message's first
 * zone and refilling it three characters every 20 ms, republishing both messages at each step.
 * Before each chunk it checks state: a ShowCaseCancel page state, a session with an id, or a
 * missing showCaseContentWithId stops the replay and cancels the given scope. Afterwards, showcase
 * prompts become recommendations and the page moves to ShowCaseEnd.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageStatus
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.stream.StreamStatus
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptData
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptStatus
import com.garnolio.kimichat.chat.viewmodel.state.WelcomePageState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlin.math.min

suspend fun ChatViewModel.loadShowCaseContent(firstItem: MessageItem, secondItem: MessageItem, coroutineScope: CoroutineScope) {

    val delayTime: Long = 20
    val textReleaseSize = 3
    val zone: Segment.Zone? = secondItem.contents.getZone(0)
    zone?.apply {
        enableLongClick = false;
        val cmplSection = sections.firstOrNull { it.isCMPL() }
        cmplSection?.apply {
            val text = cmpl
            // The section is emptied so the loop can rebuild it, and an empty cmpl marks the first
            // chunk.
            cmpl = ""
            if (text.isNotEmpty()) {
                // Reveal the text a few characters at a time to mimic a streamed reply
                for (i in text.indices step textReleaseSize) {
                    delay(delayTime)
                    if (model.chatPageCaseState == WelcomePageState.ShowCaseCancel) {
                        model.updateStreamState(StreamStatus.Idle)
                        model.updateMessages(listOf(firstItem, secondItem.copy(status = MessageStatus.Ready)))
                        // On cancel, the second message is republished as Ready before the
                        // caller's scope is cancelled.
                        coroutineScope.cancel()
                        break
                    } else if (showCaseContentWithId != null && model.currentSession.id.isEmpty()) {
                        model.updateStreamState(StreamStatus.Streaming)
                        if (cmpl.isEmpty()) {
                            model.scrollTo(ChatEvents.ScrollTo.Position.Newest())
                        }
                        // For a 7-character text, i is 0, 3 and 6, so the chunks are [0,3), [3,6)
                        // and [6,7); min keeps the last slice in range.
                        cmpl += text.substring(i, min(i + textReleaseSize, text.length))
                        // The status turns Ready only on the last chunk; with length 7, i = 6
                        // gives 9 >= 7.
                        model.updateMessages(listOf(firstItem, secondItem.copy(status = if (i + textReleaseSize >= text.length) MessageStatus.Ready else MessageStatus.Streaming)))
                    } else if (model.currentSession.id.isEmpty()) {
                        model.updateStreamState(StreamStatus.Idle)
                        // Reached only when showCaseContentWithId is null and the session has no
                        // id, so the message list is emptied.
                        model.updateMessages(emptyList())
                        clearShowCaseContentWithStatus()
                        coroutineScope.cancel()
                        break
                    } else {
                        clearShowCaseContentWithStatus()
                        coroutineScope.cancel()
                        break
                    }
                }
            }
            val prompts = showCaseContentWithId?.prompts ?: emptyList()
            if (prompts.isNotEmpty() && model.currentSession.id.isEmpty()) {
                model.recommendPromptStatus[""] =
                    RecommendPromptStatus(
                        "",
                        secondItem.groupId,
                        prompts.map { RecommendPromptData(it) },
                        from = RecommendPromptStatus.PromptFrom.ChatStream)
            }
        }
    }
    // Also reached when the zone or CMPL section is missing, so ShowCaseEnd can be set with
    // nothing replayed.
    if (showCaseContentWithId != null && model.currentSession.id.isEmpty()) {
        model.updateStreamState(StreamStatus.Idle)
        model.chatPageCaseState = WelcomePageState.ShowCaseEnd
    }
}
