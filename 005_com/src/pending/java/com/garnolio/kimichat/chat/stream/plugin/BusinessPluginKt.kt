/*
 * Decides which error reasons count as message-style errors, for the stream plugin's toast logic.
 */
@file:JvmName("BusinessPluginKt")

package com.garnolio.kimichat.chat.stream.plugin

import com.garnolio.kimi.proto.common.error.v1.ErrorDetail
import com.garnolio.kimi.proto.common.error.v1.Reason

private val messageStyleReasonSet = setOf(
    Reason.REASON_QUOTA_EXCEEDED,
    Reason.REASON_CHAT_CONCURRENCY_EXCEEDED,
    Reason.REASON_SERVER_OVERLOADED_FOR_FREE_USER,
    Reason.REASON_SERVER_OVERLOADED,
    Reason.REASON_RATE_LIMIT_EXCEEDED,
)

/**
 * A null receiver gives a null reason, which is not in the set, so the result is false.
 */
fun ErrorDetail?.isMessageStyleError() = messageStyleReasonSet.contains(this?.reason)
