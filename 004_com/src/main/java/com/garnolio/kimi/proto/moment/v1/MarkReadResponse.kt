/*
 * Serializable reply with no encoded fields, because its only property is transient; Default and
 * getDefaultInstance() return one shared instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class MarkReadResponse(
    @Transient
    private val stub: Int = 0,
) {
    companion object {
        val Default = MarkReadResponse()
        @get:JvmName("getDefaultInstance")
        val default: MarkReadResponse get() = Default
    }
}
