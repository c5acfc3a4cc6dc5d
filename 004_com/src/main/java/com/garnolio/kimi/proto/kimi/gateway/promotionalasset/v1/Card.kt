/*
 * Card models a promotional card that kotlinx.serialization can decode and Compose treats as
 * stable, with defaults so absent keys yield empty or zero values. Raw start and end times are
 * kept as nullable strings under their wire names, with accessors for fallback text, presence and
 * cached epoch milliseconds.
 */
package com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.toTimeMillis
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Popup
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class Card(
    val id: String = "",
    val title: String = "",
    val subtitle: String = "",
    val link: String = "",
    val showRule: ShowRule = ShowRule.forNumber(0),
    val priority: Int = 0,
    @SerialName("showStartTime")
    val _showStartTime: String? = null,
    @SerialName("showEndTime")
    val _showEndTime: String? = null,
    val assetUrls: List<String> = kimiListOf(),
    val buttons: List<Popup.Button> = kimiListOf()
) {
    // Parsed timestamps, computed on first access and kept out of serialization
    @Transient
    private var showStartTimeMillisCached: Long? = null
    @Transient
    private var showEndTimeMillisCached: Long? = null

    val showRuleValue: Int
        get() = showRule.number

    val showStartTime: String
        get() = _showStartTime ?: "1970-01-01T00:00:00Z"

    /**
     * Tells an absent time apart from an explicit epoch value, which showStartTime alone cannot.
     */
    val hasShowStartTime: Boolean
        get() = _showStartTime != null

    /**
     * Parses the raw nullable field, not the fallback string, then caches it; body fields are
     * outside equals and copy, so copies start uncached.
     */
    val showStartTimeMillis: Long
        get() = showStartTimeMillisCached ?: _showStartTime.toTimeMillis().also { showStartTimeMillisCached = it }

    val showEndTime: String
        get() = _showEndTime ?: "1970-01-01T00:00:00Z"

    val hasShowEndTime: Boolean
        get() = _showEndTime != null

    /**
     * Mirrors showStartTimeMillis for the end time.
     */
    val showEndTimeMillis: Long
        get() = showEndTimeMillisCached ?: _showEndTime.toTimeMillis().also { showEndTimeMillisCached = it }

    val assetUrlsList: List<String>
        get() = assetUrls

    val assetUrlsCount: Int
        get() = assetUrls.size

    val buttonsList: List<Popup.Button>
        get() = buttons

    val buttonsCount: Int
        get() = buttons.size

companion object {
    val Default = Card()
    /**
     * Java callers see this as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: Card get() = Default
}
}
