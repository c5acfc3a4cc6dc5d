/*
 * Describes a Connect error body and finds the debug info of its first detail with a known reason,
 * plus a quick text pretest.
 */
package com.garnolio.kimichat.common.network.rpc.model

import com.garnolio.kimi.proto.common.error.v1.ErrorDetail
import com.garnolio.kimi.proto.common.error.v1.Reason
import kotlinx.serialization.Serializable

@Serializable
data class ConnectError(
    val error: ConnectErrorDetails
) {

    // Debug info of the first detail that carries a known reason
    fun getKnownErrorDetail(): ErrorDetail? {
        return error.details.find {
            it.debug.reason != Reason.REASON_UNSPECIFIED
                    && it.debug.reason !is Reason.UNRECOGNIZED
        }?.debug
    }
}

/**
 * True for any text containing all three words, including ordinary message content.
 */
fun String.considerAsConnectError(): Boolean {
    return contains("error") && contains("details") && contains("reason")
}
