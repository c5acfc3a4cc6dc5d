/*
 * Holds a status code with a non-null payload, without message or error bodies.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.js.KimiJsTransient
import kotlinx.serialization.Serializable

@KimiJsTransient
@Serializable
data class KimiSuccessResponse<T> constructor(
    val code: Int,
    val data: T,
)
