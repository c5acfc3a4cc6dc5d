/*
 * Holds one app home banner decoded from JSON, with a default for each missing field. Show times
 * arrive as nullable strings: the string accessors fall back to the epoch, the has-flags report
 * whether a time was sent, and the millisecond accessors convert through toTimeMillis once and
 * cache the result per instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class AppHomeBanner(
    @SerialName("id")
    val id: String = "",
    @SerialName("welcomeMessage")
    val welcomeMessage: String = "",
    @SerialName("link")
    val link: String = "",
    @SerialName("assetUrl")
    val assetUrl: String = "",
    @SerialName("showRule")
    val showRule: ShowRule = ShowRule.forNumber(0),
    @SerialName("showStartTime")
    val _showStartTime: String? = null,
    @SerialName("showEndTime")
    val _showEndTime: String? = null,
) {
    companion object {
        val Default: AppHomeBanner = AppHomeBanner()
        @get:JvmName("getDefaultInstance")
        val default: AppHomeBanner get() = Default
    }

    val showRuleValue: Int
        get() = showRule.number

    /**
     * An unset time reads as the epoch, so check hasShowStartTime to tell it apart from a real
     * epoch value.
     */
    val showStartTime: String
        get() = _showStartTime ?: "1970-01-01T00:00:00Z"

    val hasShowStartTime: Boolean
        get() = _showStartTime != null

    @Transient
    private var showStartTimeMillisCached: Long? = null

    val showStartTimeMillis: Long
        get() {
            val cached = showStartTimeMillisCached
            return if (cached != null) {
                cached
            } else {
                // Converts the raw nullable string, not the epoch fallback, and stores the result
                // so later reads skip parsing.
                val result = _showStartTime.toTimeMillis()
                showStartTimeMillisCached = result
                result
            }
        }

    val showEndTime: String
        get() = _showEndTime ?: "1970-01-01T00:00:00Z"

    val hasShowEndTime: Boolean
        get() = _showEndTime != null

    @Transient
    private var showEndTimeMillisCached: Long? = null

    val showEndTimeMillis: Long
        get() {
            val cached = showEndTimeMillisCached
            return if (cached != null) {
                cached
            } else {
                // Same scheme as the start time: the raw string is converted once, then cached.
                val result = _showEndTime.toTimeMillis()
                showEndTimeMillisCached = result
                result
            }
        }
}
