/*
 * Serializable request body that pairs a feedback text with a trade id; both are required when it
 * is decoded.
 */
package com.garnolio.kimichat.pay.model

import kotlinx.serialization.Serializable

@Serializable
data class LeaveMessageRequest(
    val feedback: String,
    val trade_id: String,
)
