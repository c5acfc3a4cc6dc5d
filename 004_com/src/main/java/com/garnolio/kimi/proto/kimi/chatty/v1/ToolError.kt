/*
 * Holds a tool error's code and message, serialized under the keys "code" and "msg", defaulting to
 * the code numbered 0 and an empty message; Default is one shared all-default instance.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ToolError(
    @SerialName("code")
    val code: ToolErrorCode = ToolErrorCode.forNumber(0),
    @SerialName("msg")
    val msg: String = ""
) {
    /** Returns the raw numeric value of [code]. */
    val codeValue: Int
        get() = code.number

    companion object {
        val Default: ToolError = ToolError()
        @get:JvmName("getDefaultInstance")
        val default: ToolError get() = Default
    }
}
