/*
 * Turns successive snapshots of one streaming message into tracking events, and also offers
 * stateless one-call reporters for stream, network, history and SSE events. The stateful part is
 * driven only through onStreamEvent. It compares zone 0's section list with the previous snapshot,
 * so it must be fed each update of the same message in order. When the list grows, the old last
 * section is closed and the newest one is opened. The first switch to a ready message closes the
 * last section. In that path only sections whose view is "k1" produce events, timed in seconds
 * from k1Start.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.track.Tracker

class ChatStreamTracker {

    /**
     * Set on every onStreamEvent call, even when the message is null, and sent with every k1
     * event.
     */
    private var chatId: String = ""

    /**
     * Section snapshot from the previous event; its size is what shows that a section was
     * appended. It is replaced before the start and done handlers run, so their index lookups see
     * the new list.
     */
    private var sectionList: List<Segment.Zone.Section> = listOf()

    /**
     * Ready flag from the previous event, so the ready handling runs only on the false-to-true
     * edge and not on every later ready update.
     */
    private var messageIsReady: Boolean = false

    /**
     * Start of the current k1 bubble; reset when the first k1 section starts, and until then it
     * holds the time this tracker was created.
     */
    private var k1Start: Long = currentTimeMillis()

    fun onStreamEvent(chatId: String, message: MessageItem?) {
        this.chatId = chatId
        // A null message only updates chatId; the snapshot and ready flag stay as they were.
        val lastMessage = message ?: return
        // toList takes a new list, so the next event compares against the sections as they were at
        // this moment.
        val newSectionList = lastMessage.getZone(0).sections.toList()
        val oldSectionList = sectionList
        sectionList = newSectionList
        val lastSection = newSectionList.lastOrNull()
        // Only sizes are compared. Going from 2 to 3 sections closes the old second section and
        // opens the third. If the list grows by two at once, only the new last section is opened,
        // and the old last is closed with that one as its successor.
        if (newSectionList.size > oldSectionList.size) {
            onSectionAdd(
                lastMessage,
                oldSectionList.lastOrNull(),
                newSectionList.last()
            )
        }
        // On the first ready event the newest section is closed with no successor, which for a k1
        // section also ends the bubble.
        if (lastMessage.isReadyMessage() && !messageIsReady) {
            if (lastSection != null) {
                onSectionDone(lastMessage, lastSection, null)
            }
        }
        // Stored only after both checks, so the edge test above compares against the previous
        // event's state.
        messageIsReady = lastMessage.isReadyMessage()
    }

    private fun onSectionAdd(
        message: MessageItem,
        frontSection: Segment.Zone.Section?,
        currentSection: Segment.Zone.Section
    ) {
        // Runs only when there was a previous last section, so the very first section of a message
        // is only started.
        frontSection?.apply {
            onSectionDone(message, frontSection, currentSection)
        }
        onSectionStart(message, currentSection)
    }

    private fun onSectionStart(message: MessageItem, currentSection: Segment.Zone.Section) {
        // Non-k1 sections produce no start events.
        if (currentSection.view == "k1") {
            // Position among k1 sections only: for [text, k1, k1] the third section gets index 1
            // and is reported as step 2.
            val index = sectionList.filter { it.view == "k1" }.indexOf(currentSection)
            // True while exactly one k1 section exists, which is when the first k1 section starts;
            // the timer reset below makes every step time count from the bubble start.
            val isFirst = sectionList.filter { it.view == "k1" }.size == 1
            if (isFirst) {
                k1Start =  currentTimeMillis()
                ChatTracker.k1BubbleStartShow(chatId, message)
            }
            ChatTracker.k1BubbleStepStartShow(chatId, message, index + 1, getCurrentShowTime())
        }
    }

    /**
     * Whole seconds since k1Start, cut down by integer division, so 2999 ms gives 2. A k1Start of
     * 0 gives 0.
     */
    private fun getCurrentShowTime():Int{
        return if (k1Start == 0L){
            0
        }else{
            ((currentTimeMillis() - k1Start) / 1000).toInt()
        }
    }

    private fun onSectionDone(
        message: MessageItem,
        currentSection: Segment.Zone.Section,
        nextSection: Segment.Zone.Section?
    ) {
        // Only k1 sections report; any other section finishes without an event.
        if (currentSection.view == "k1") {
            // Looked up in the already replaced sectionList. If indexOf finds no match it returns
            // -1, which is reported as step 0.
            val index = sectionList.filter { it.view == "k1" }.indexOf(currentSection)
            ChatTracker.k1BubbleStepFinishShow(chatId, message, index + 1, getCurrentShowTime())
            // apply returns its non-null receiver, so the elvis branch runs only when nextSection
            // is null. The bubble finishes when no section follows or when the next one is not k1.
            // A following k1 section keeps the bubble open.
            nextSection?.apply {
                if (this.view != "k1") {
                    ChatTracker.k1BubbleFinishShow(chatId, message, getCurrentShowTime())
                }
            } ?: ChatTracker.k1BubbleFinishShow(chatId, message, getCurrentShowTime())
        }
    }

    /**
     * Stateless reporters: each builds one Tracker event with a fixed name, adds its fields with
     * with, and sends it with track. None of them reads or changes the instance state above.
     */
    companion object {
        fun createSession(createNewChat: String, duration: Long) {
            Tracker("android_tech_create_new_chat")
                .with("chat_id", createNewChat)
                .with("duration", duration)
                .track()
        }

        fun streamMessageAdd(chatId: String, messageId: String, messageType: String) {
            Tracker("android_tech_message_add")
                .with("chat_id", chatId)
                .with("message_id", messageId)
                .with("message_type", messageType)
                .track()
        }

        fun streamMessageRemove(chatId: String, messageId: String, messageType: String) {
            Tracker("android_tech_message_remove")
                .with("chat_id", chatId)
                .with("message_id", messageId)
                .with("message_type", messageType)
                .track()
        }

        /**
         * isRetry and from default to false and an empty string, so callers that leave them out
         * still send both fields.
         */
        fun sendMessageResult(chatId: String, errorMsg: String, isRetry: Boolean = false, from: String = "") {
            Tracker("android_tech_send_message")
                .with("chat_id", chatId)
                .with("error_msg", errorMsg)
                .with("from", from)
                .with("is_retry", isRetry)
                .track()
        }

        fun streamOnReq(chatId: String, messageId: String) {
            Tracker("android_tech_on_req")
                .with("chat_id", chatId)
                .with("message_id", messageId)
                .track()
        }

        fun streamOnResp(chatId: String, messageId: String) {
            Tracker("android_tech_on_resp")
                .with("chat_id", chatId)
                .with("message_id", messageId)
                .track()
        }

        fun streamOnCmpl(chatId: String, messageId: String) {
            Tracker("android_tech_on_cmpl")
                .with("chat_id", chatId)
                .with("message_id", messageId)
                .track()
        }

        /**
         * Carries an item count instead of a message id, unlike the other stream reporters around
         * it.
         */
        fun streamOnContinue(chatId: String, itemSize: Int) {
            Tracker("android_tech_on_continue")
                .with("chat_id", chatId)
                .with("item_size", itemSize)
                .track()
        }

        fun streamOnError(chatId: String, messageId: String, errorMsg: String) {
            Tracker("android_tech_on_error")
                .with("chat_id", chatId)
                .with("message_id", messageId)
                .with("error_msg", errorMsg)
                .track()
        }

        fun streamOnCancel(chatId: String, messageId: String) {
            Tracker("android_tech_on_cancel")
                .with("chat_id", chatId)
                .with("message_id", messageId)
                .track()
        }

        fun streamOnWsError(chatId: String, errorMsg: String) {
            Tracker("android_tech_on_ws_error")
                .with("chat_id", chatId)
                .with("error_msg", errorMsg)
                .track()
        }

        fun streamOnStreamDone(chatId: String, messageId: String) {
            Tracker("android_tech_on_stream_done")
                .with("chat_id", chatId)
                .with("message_id", messageId)
                .track()
        }

        fun streamStatusChange(chatId: String, streamStatus: String) {
            Tracker("android_tech_stream_status_change")
                .with("chat_id", chatId)
                .with("stream_status", streamStatus)
                .track()
        }

        fun networkStatusChange(chatId: String, networkStatus: String) {
            Tracker("android_tech_network_change")
                .with("chat_id", chatId)
                .with("network_status", networkStatus)
                .track()
        }

        fun checkContinueStreamResult(chatId: String, errorMsg: String, continueFrom: String) {
            Tracker("android_tech_continue")
                .with("chat_id", chatId)
                .with("error_msg", errorMsg)
                .with("continue_from", continueFrom)
                .track()
        }

        fun updateAfterStreamDone(chatId: String, errorMsg: String) {
            Tracker("android_tech_update_after_done")
                .with("chat_id", chatId)
                .with("error_msg", errorMsg)
                .track()
        }

        /**
         * Duration and result are recorded exactly as the caller passes them; nothing is measured
         * here.
         */
        fun loadChatHistoryResult(
            chatId: String,
            loadType: String,
            itemSize: Int,
            loadDuration: Long,
            loadResult: Boolean
        ) {
            Tracker("android_tech_load_history")
                .with("chat_id", chatId)
                .with("load_type", loadType)
                .with("item_size", itemSize)
                .with("load_duration", loadDuration)
                .with("load_result", loadResult)
                .track()
        }

        fun cancelMessageResult(chatId: String, errorMsg: String) {
            Tracker("android_tech_cancel_message")
                .with("chat_id", chatId)
                .with("error_msg", errorMsg)
                .track()
        }

        /**
         * overSize is sent as given; no check or rounding is done here.
         */
        fun checkTokenSizeResult(chatId: String, overSize: Float) {
            Tracker("android_tech_check_token_size")
                .with("chat_id", chatId)
                .with("over_size", overSize)
                .track()
        }

        fun sendMessageError(chatId: String, reason: String) {
            Tracker("android_tech_send_message_error")
                .with("chat_id", chatId)
                .with("reason", reason)
                .track()
        }

        /**
         * ab_config is read from KimiABConfigs.chatSSE() on each call, so it reflects the config
         * at the moment the engine is chosen.
         */
        fun streamManagerSelect(chatId: String, engineType: String) {
            Tracker("android_tech_stream_engine_select")
                .with("ab_config", KimiABConfigs.chatSSE())
                .with("engine_type", engineType)
                .with("chat_id", chatId)
                .track()
        }

        /**
         * Sends request_id together with path, and sseResponse sends the same pair.
         */
        fun sseSendRequest(chatId: String, path: String, requestId: String) {
            Tracker("android_tech_sse_send_request")
                .with("chat_id", chatId)
                .with("path", path)
                .with("request_id", requestId)
                .track()
        }

        /**
         * result is the caller's boolean outcome for the request named by requestId.
         */
        fun sseResponse(chatId: String, path: String, requestId: String, result: Boolean) {
            Tracker("android_tech_sse_response")
                .with("chat_id", chatId)
                .with("path", path)
                .with("request_id", requestId)
                .with("result", result)
                .track()
        }

        /**
         * Sent under the event name android_tech_sse_incoming_catch, which differs from the method
         * name.
         */
        fun sseIncomingError(chatId: String, errorMsg: String, requestId: String) {
            Tracker("android_tech_sse_incoming_catch")
                .with("chat_id", chatId)
                .with("error_msg", errorMsg)
                .with("request_id", requestId)
                .track()
        }

        /**
         * Carries both error_msg and an incoming_error flag, while sseIncomingFinish below sends
         * only the ids.
         */
        fun sseIncomingCompletion(chatId: String, errorMsg: String, requestId: String, incomingError: Boolean) {
            Tracker("android_tech_sse_incoming_completion")
                .with("chat_id", chatId)
                .with("request_id", requestId)
                .with("error_msg", errorMsg)
                .with("incoming_error", incomingError)
                .track()
        }

        fun sseIncomingFinish(chatId: String, requestId: String) {
            Tracker("android_tech_sse_incoming_finish")
                .with("chat_id", chatId)
                .with("request_id", requestId)
                .track()
        }
    }

}
