/*
 * Wraps an API reply: code, message, nullable payload and error details.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.js.KimiJsTransient

import kotlinx.serialization.Serializable

@Serializable
@KimiJsTransient
data class KimiResponse<T>(
    val code: Int,
    val message: String,
    val data: T?,
    val errorResponse: ErrorResponse = ErrorResponse()
) {
    /**
     * True only for 2xx codes; 300 gives false.
     */
    val successful: Boolean = (code in 200..299)
}
