/*
 * Serializable request carrying one share ID under the JSON key shareId; an omitted key decodes to
 * the constructor default.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class GetShowcaseByShareIDRequest(
    @SerialName(value = "shareId")
    val shareId: String = "",
) {
    companion object {
        val Default = GetShowcaseByShareIDRequest()
        /**
         * Exposes Default to Java callers as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: GetShowcaseByShareIDRequest get() = Default
    }
}
