/*
 * Reports chat analytics events for session creation, message streaming, continuation, history
 * loading, cancelling and sending, all through Tracker. Every method builds one Tracker with an
 * event name, attaches chat_id plus a few event-specific fields through chained with calls, and
 * finishes with track(). The object holds no state, so the methods are independent and can be
 * called in any order. Most names come from the nested EventName constants; streamMessageAdd,
 * streamMessageRemove and sendMessageResult pass string literals that equal the matching
 * constants.
 */
package com.garnolio.kimichat.chat

import com.garnolio.kimichat.track.Tracker

object ChatStreamTracker {

    /**
     * android_tech_create_new_chat
     *
     * @param duration  创建时长
     *
     */
    fun createSession(chatId: String, duration: Long) {
        // Sends the caller-supplied duration unchanged as a Long, together with the id of the new
        // chat.
        Tracker(EventName.CREATE_SESSION)
            .with("chat_id", chatId)
            .with("duration", duration)
            .track()
    }

    /**
     * android_tech_message_add
     *
     * @param chatId 会话 ID
     * @param messageId ID
     */
    fun streamMessageAdd(chatId: String, messageId: String, messageType: String) {
        // The literal equals EventName.STREAM_MESSAGE_ADD, but editing that constant would not
        // change this event; messageType goes out as given in message_type.
        Tracker("android_tech_message_add")
            .with("chat_id", chatId)
            .with("message_id", messageId)
            .with("message_type", messageType)
            .track()
    }

    /**
     * android_tech_message_remove
     *
     * @param chatId 会话 ID
     * @param messageId ID
     */
    fun streamMessageRemove(chatId: String, messageId: String, messageType: String) {
        // The literal equals EventName.STREAM_MESSAGE_REMOVE, so the two constants must be kept in
        // step by hand if the name ever changes.
        Tracker("android_tech_message_remove")
            .with("chat_id", chatId)
            .with("message_id", messageId)
            .with("message_type", messageType)
            .track()
    }

    /**
     * android_tech_send_message
     */
    fun sendMessageResult(chatId: String, errorMsg: String, isRetry:Boolean = false) {
        // isRetry defaults to false, so a first attempt can omit it, while a retry passes true and
        // is recorded as is_retry.
        Tracker("android_tech_send_message")
            .with("chat_id", chatId)
            .with("error_msg", errorMsg)
            .with("is_retry", isRetry) //是否为重试
            .track()
    }

    /**
     * android_tech_on_req
     */
    fun streamOnReq(chatId: String, messageId: String) {
        // The request, response and completion events each carry the same chat_id and message_id
        // pair, so one message's events can be matched by message_id.
        Tracker(EventName.STREAM_ON_REQ)
            .with("chat_id", chatId)
            .with("message_id", messageId)
            .track()
    }

    /**
     * android_tech_on_resp
     */
    fun streamOnResp(chatId: String, messageId: String) {
        Tracker(EventName.STREAM_ON_RESP)
            .with("chat_id", chatId)
            .with("message_id", messageId)
            .track()
    }

    /**
     * android_tech_on_cmpl
     */
    fun streamOnCmpl(chatId: String, messageId: String) {
        Tracker(EventName.STREAM_ON_CMPL)
            .with("chat_id", chatId)
            .with("message_id", messageId)
            .track()
    }

    /**
     * android_tech_on_continue
     */
    fun streamOnContinue(chatId: String, itemSize: Int) {
        // Unlike the request, response and completion events, this one has no message id and
        // records only the chat and an Int item count.
        Tracker(EventName.STREAM_ON_CONTINUE)
            .with("chat_id", chatId)
            .with("item_size", itemSize)
            .track()
    }

    /**
     * android_tech_on_error
     */
    fun streamOnError(chatId: String, messageId: String, errorMsg: String) {
        // Attaches the failing message's id along with the error text, unlike streamOnWsError,
        // which records only the chat.
        Tracker(EventName.STREAM_ON_ERROR)
            .with("chat_id", chatId)
            .with("message_id", messageId)
            .with("error_msg", errorMsg)
            .track()
    }


    /**
     * android_tech_on_cancel
     */
    fun streamOnCancel(chatId: String, messageId: String) {
        Tracker(EventName.STREAM_ON_CANCEL)
            .with("chat_id", chatId)
            .with("message_id", messageId)
            .track()
    }


    /**
     * android_tech_on_ws_error
     */
    fun streamOnWsError(chatId: String, errorMsg: String) {
        // Chat-level only: no message_id is sent, just the chat id and error text.
        Tracker(EventName.STREAM_ON_WS_ERROR)
            .with("chat_id", chatId)
            .with("error_msg", errorMsg)
            .track()
    }

    /**
     * android_tech_on_stream_done
     */
    fun streamOnStreamDone(chatId: String, messageId: String) {
        Tracker(EventName.STREAM_ON_STREAM_DONE)
            .with("chat_id", chatId)
            .with("message_id", messageId)
            .track()
    }

    /**
     * android_tech_stream_status_change
     */
    fun streamStatusChange(chatId: String, streamStatus: String) {
        // streamStatus is a free-form string, so any status value the caller passes is recorded
        // unchecked.
        Tracker(EventName.STREAM_STATUS_CHANGE)
            .with("chat_id", chatId)
            .with("stream_status", streamStatus)
            .track()
    }

    /**
     * android_tech_network_change
     */
    fun networkStatusChange(chatId: String, networkStatus: String) {
        // networkStatus is also passed through as a plain string under network_status.
        Tracker(EventName.NETWORK_STATUS_CHANGE)
            .with("chat_id", chatId)
            .with("network_status", networkStatus)
            .track()
    }


    /**
     * android_tech_continue
     */
    fun checkContinueStreamResult(chatId: String, errorMsg: String,continueFrom:String) {
        // Records where a continuation started from in continue_from, next to the error text for
        // that attempt.
        Tracker(EventName.CHECK_CONTINUE_STREAM_RESULT)
            .with("chat_id", chatId)
            .with("error_msg", errorMsg)
            .with("continue_from", continueFrom)
            .track()
    }

    /**
     * android_tech_update_after_done
     */
    fun updateAfterStreamDone(chatId: String, errorMsg: String) {
        Tracker(EventName.UPDATE_AFTER_STREAM_DONE)
            .with("chat_id", chatId)
            .with("error_msg", errorMsg)
            .track()
    }

    /**
     * android_tech_load_history
     */
    fun loadChatHistoryResult(chatId: String, loadType:String, itemSize: Int, loadDuration: Long, loadResult: Boolean) {
        // Sends five keys: chat_id, load_type, item_size, load_duration as a Long and load_result
        // as a Boolean, so a success and a failure differ only in load_result.
        Tracker(EventName.LOAD_CHAT_HISTORY_RESULT)
            .with("chat_id", chatId)
            .with("load_type", loadType)
            .with("item_size", itemSize)
            .with("load_duration", loadDuration)
            .with("load_result", loadResult)
            .track()
    }

    /**
     * android_tech_cancel_message
     */
    fun cancelMessageResult(chatId: String, errorMsg: String) {
        Tracker(EventName.CANCEL_MESSAGE_RESULT)
            .with("chat_id", chatId)
            .with("error_msg", errorMsg)
            .track()
    }

    /**
     * android_tech_check_token_size
     */
    fun checkTokenSizeResult(chatId: String, overSize: Float) {
        // overSize is sent as a Float under over_size, with no rounding or range check here.
        Tracker(EventName.CHECK_TOKEN_SIZE_RESULT)
            .with("chat_id", chatId)
            .with("over_size", overSize)
            .track()
    }


    /**
     * android_tech_send_message_error
     */
    fun sendMessageError(chatId: String, reason: String) {
        // The failure text goes under the key reason rather than error_msg as in the other error
        // events.
        Tracker(EventName.SEND_MESSAGE_ERROR)
            .with("chat_id", chatId)
            .with("reason", reason)
            .track()
    }


    /**
     * Each value here is the exact event name recorded, so changing a constant changes the name
     * for every method that refers to it.
     */
    object EventName {
        const val STREAM_MESSAGE_ADD = "android_tech_message_add"
        const val STREAM_MESSAGE_REMOVE = "android_tech_message_remove"
        const val SEND_MESSAGE_RESULT = "android_tech_send_message"
        const val STREAM_ON_REQ = "android_tech_on_req"
        const val STREAM_ON_RESP = "android_tech_on_resp"
        const val STREAM_ON_CMPL = "android_tech_on_cmpl"
        const val STREAM_ON_CONTINUE = "android_tech_on_continue"
        const val STREAM_ON_ERROR = "android_tech_on_error"
        const val STREAM_ON_CANCEL = "android_tech_on_cancel"
        const val STREAM_ON_WS_ERROR = "android_tech_on_ws_error"
        const val STREAM_ON_STREAM_DONE = "android_tech_on_stream_done"
        const val STREAM_STATUS_CHANGE = "android_tech_stream_status_change"
        const val NETWORK_STATUS_CHANGE = "android_tech_network_change"
        const val CHECK_CONTINUE_STREAM_RESULT = "android_tech_continue"
        const val UPDATE_AFTER_STREAM_DONE = "android_tech_update_after_done"
        const val LOAD_CHAT_HISTORY_RESULT = "android_tech_load_history"
        const val CANCEL_MESSAGE_RESULT = "android_tech_cancel_message"
        const val CHECK_TOKEN_SIZE_RESULT = "android_tech_check_token_size"
        const val CREATE_SESSION = "android_tech_create_new_chat"
        const val SEND_MESSAGE_ERROR = "android_tech_send_message_error"
    }
}
