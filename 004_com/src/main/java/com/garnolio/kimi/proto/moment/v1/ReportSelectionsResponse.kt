/*
 * Response with no serialized content: its only field is @Transient, so kotlinx serialization
 * skips it, and Default provides a shared instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class ReportSelectionsResponse(
    @Transient
    private val stub: Int = 0,
) {
    companion object {
        val Default: ReportSelectionsResponse = ReportSelectionsResponse()
        @get:JvmName("getDefaultInstance")
        val default: ReportSelectionsResponse get() = Default
    }
}
