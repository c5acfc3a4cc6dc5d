/*
 * Serializable request with a page size and page token, defaulting to zero and empty.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListBlockingsRequest(
    val pageSize: Int = 0,
    val pageToken: String = ""
) {
    companion object {
        val Default = ListBlockingsRequest()
        /**
         * Java sees this getter as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: ListBlockingsRequest get() = Default
    }
}
