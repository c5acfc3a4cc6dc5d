/*
 * Kotlinx-serializable record pairing type and value strings with a debug ErrorDetail; all three
 * properties are required and non-null.
 */
package com.garnolio.kimichat.common.network.rpc.model

import com.garnolio.kimi.proto.common.error.v1.ErrorDetail
import kotlinx.serialization.Serializable

@Serializable
data class ConnectErrorDetail(
    val type: String,
    val value: String,
    val debug: ErrorDetail,
)
