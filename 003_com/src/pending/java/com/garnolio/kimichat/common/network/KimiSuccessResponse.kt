/*
 * Serializable wrapper pairing an integer code with a typed data payload.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.js.KimiJsTransient
import kotlinx.serialization.Serializable

@KimiJsTransient
@Serializable
data class KimiSuccessResponse<T>(
    val code: Int,
    val data: T,
)
