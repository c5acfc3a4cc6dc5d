/*
 * Wraps a reply's status code, fallback message, optional payload and two error bodies, each
 * defaulting to a fresh empty instance.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.js.KimiJsTransient
import kotlinx.serialization.Serializable

@KimiJsTransient
@Serializable
data class KimiResponse<T>(
    val code: Int,
    val message: String,
    val data: T? = null,
    val errorResponse: ErrorResponse = ErrorResponse(),
    val errorV2: ErrorResponseV2 = ErrorResponseV2(),
) {
    /**
     * Only codes 200 through 299 count, so 204 passes and 300 fails.
     */
    val successful: Boolean = code in 200..299

    /**
     * Falls back to message whenever the error body yields an empty string.
     */
    fun getErrorString(): String {
        val errorMessage = errorResponse.getErrorString()
        return if (errorMessage.isEmpty()) {
            message
        } else {
            errorMessage
        }
    }

    /**
     * Same fallback, but reads errorV2.message directly.
     */
    fun getErrorStringV2(): String {
        val errorMessage = errorV2.message
        return if (errorMessage.isEmpty()) {
            message
        } else {
            errorMessage
        }
    }
}
