/*
 * Serializable, Compose-stable text of an upgrade reminder dialog, with each field stored under
 * its own name and defaulting to an empty string.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class UpgradeRemind(
    @SerialName("title")
    val title: String = "",
    @SerialName("content")
    val content: String = "",
    @SerialName("primaryAction")
    val primaryAction: String = "",
    @SerialName("secondaryAction")
    val secondaryAction: String = "",
) {
    public companion object {
        public val Default: UpgradeRemind = UpgradeRemind()
        /**
         * Exposes the shared Default instance to Java as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: UpgradeRemind get() = Default
    }
}
