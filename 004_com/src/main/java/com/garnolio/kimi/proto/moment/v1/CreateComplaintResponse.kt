/*
 * Serializable response with no data fields; the lone field is private and transient, so it is
 * encoded as an empty object.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Stable
@Serializable
public data class CreateComplaintResponse(
    @Transient
    private val stub: Int = 0,
) {
    public companion object {
        public val Default: CreateComplaintResponse = CreateComplaintResponse()
        @get:JvmName("getDefaultInstance")
        val default: CreateComplaintResponse get() = Default
    }
}
