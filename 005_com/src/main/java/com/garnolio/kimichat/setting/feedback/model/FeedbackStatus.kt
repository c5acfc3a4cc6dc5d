package com.garnolio.kimichat.setting.feedback.model

/**
 * Life cycle of one feedback submission. A form starts IDLE, goes to ING while the request is in
 * flight and ends in SUCCESS, FAILED or CANCEL; WAITING marks a form that is waiting on something
 * else (such as image uploads) before it can be sent.
 */
enum class FeedbackStatus {
    /**
     * Ordinals follow this order, so reordering changes any value compared or stored by ordinal.
     */
    FEEDBACK_SUBMIT_IDLE,
    FEEDBACK_SUBMIT_WAITING,
    FEEDBACK_SUBMIT_ING,
    FEEDBACK_SUBMIT_SUCCESS,
    FEEDBACK_SUBMIT_FAILED,
    FEEDBACK_SUBMIT_CANCEL,
}
