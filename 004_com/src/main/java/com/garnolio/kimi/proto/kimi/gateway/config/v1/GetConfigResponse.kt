/*
 * Serializable response with an optional config and a sync token; the nullable raw field keeps an
 * absent config distinguishable from a default one.
 */
package com.garnolio.kimi.proto.kimi.gateway.config.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.config.v1.Config
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Message: GetConfigResponse
@Serializable
@Stable
data class GetConfigResponse(
    @SerialName("config")
    val _config: Config? = null,
    @SerialName("syncToken")
    val syncToken: String = "",
) {
    // Falls back to the default config when none is set
    val config: Config
        get() = _config ?: Config.Default

    /**
     * Only way to detect a missing config, because config never returns null.
     */
    val hasConfig: Boolean
        get() = _config != null

    companion object {
        @Stable
        val Default: GetConfigResponse = GetConfigResponse()
        @get:JvmName("getDefaultInstance")
        val default: GetConfigResponse get() = Default
    }
}
