/*
 * Serializable error payload holding type and value strings plus a debug ErrorDetail, all
 * defaulted.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimi.proto.common.error.v1.ErrorDetail
import kotlinx.serialization.Serializable

@Serializable
data class ErrorDetailContent(
    val type: String = "",
    val value: String = "",
    val debug: ErrorDetail = ErrorDetail(),
)
