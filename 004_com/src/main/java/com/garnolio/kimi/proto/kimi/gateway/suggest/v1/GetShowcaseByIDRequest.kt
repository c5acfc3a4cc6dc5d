/*
 * Request carrying one showcase id, serialized under the key id.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetShowcaseByIDRequest(
    @SerialName("id")
    val id: String = "",
) {
    companion object {
        val Default = GetShowcaseByIDRequest()
        /**
         * Exposes the shared Default to Java callers as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: GetShowcaseByIDRequest get() = Default
    }
}
