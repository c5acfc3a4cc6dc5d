/*
 * Sends a quota-invalid tracking event, with the current claw bot and membership level, when a
 * server error reports an exhausted quota during KimiClaw mode.
 */
package com.garnolio.kimichat.chat.ui.message

import com.garnolio.kimi.proto.common.error.v1.ErrorDetail
import com.garnolio.kimi.proto.common.error.v1.Reason
import com.garnolio.kimichat.chat.tracker.KimiClawTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.subscription.SubscriptionManager

/**
 * 额度已耗尽上报
 */
fun reportQuotaExceeded(errorDetail: ErrorDetail, model: ChatModel) {
    // Any other error reason, or not being in KimiClaw mode, sends nothing.
    if (errorDetail.reason == Reason.REASON_QUOTA_EXCEEDED && model.inKimiClawMode()) {
        KimiClawTracker.quotaInvalid(model.currentClawBot,
            SubscriptionManager.membershipLevel,
        )
    }
}
