/*
 * Holds optional per-request chat settings, serialized under the names given in SerialName. Each
 * field is stored nullable, so a missing value can be told apart from a zero or empty one. For
 * each field, a non-null accessor supplies a fallback (0.0, "", false, or a shared default
 * instance), and a matching has-flag reports whether the field was actually set. The nested LBS
 * type uses the same pattern for location data.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ChatRequestOptions(
    @SerialName(value = "lbs") val _lbs: LBS? = null,
    @SerialName(value = "voiceId") val _voiceId: String? = null,
    @SerialName(value = "thinking") val _thinking: Boolean? = null,
    @SerialName(value = "systemPrompt") val _systemPrompt: String? = null,
    @SerialName(value = "slides") val _slides: SlidesRequestOptions? = null,
    @SerialName(value = "kimiClaw") val _kimiClaw: KimiClawRequestOptions? = null,
) {
    companion object {
        /**
         * Java callers see this as getDefaultInstance, and Default returns the same object, so
         * both names share one instance.
         */
        @get:JvmName("getDefaultInstance")
        val default: ChatRequestOptions = ChatRequestOptions()
        val Default: ChatRequestOptions get() = default
    }

    @Serializable
    @Stable
    data class LBS(
        @SerialName(value = "longitude") val _longitude: Double? = null,
        @SerialName(value = "latitude") val _latitude: Double? = null,
        @SerialName(value = "coordSystem") val _coordSystem: String? = null,
        @SerialName(value = "address") val address: String = "",
    ) {
        companion object {
            @get:JvmName("getDefaultInstance")
            val default: LBS = LBS()
            val Default: LBS get() = default
        }

        /**
         * An unset coordinate reads as 0.0, which is also a real value, so check hasLongitude or
         * hasLatitude first.
         */
        val longitude: Double
            get() = _longitude ?: 0.0

        val hasLongitude: Boolean
            get() = _longitude != null

        val latitude: Double
            get() = _latitude ?: 0.0

        val hasLatitude: Boolean
            get() = _latitude != null

        val coordSystem: String
            get() = _coordSystem ?: ""

        val hasCoordSystem: Boolean
            get() = _coordSystem != null
    }

    /**
     * When lbs is absent, the shared LBS.default is returned, so lbs is non-null while hasLbs is
     * false.
     */
    val lbs: LBS
        get() = _lbs ?: LBS.default

    val hasLbs: Boolean
        get() = _lbs != null

    val voiceId: String
        get() = _voiceId ?: ""

    val hasVoiceId: Boolean
        get() = _voiceId != null

    /**
     * An absent flag reads as false, and hasThinking separates it from an explicit false.
     */
    val thinking: Boolean
        get() = _thinking ?: false

    val hasThinking: Boolean
        get() = _thinking != null

    val systemPrompt: String
        get() = _systemPrompt ?: ""

    val hasSystemPrompt: Boolean
        get() = _systemPrompt != null

    val slides: SlidesRequestOptions
        get() = _slides ?: SlidesRequestOptions.default

    val hasSlides: Boolean
        get() = _slides != null

    val kimiClaw: KimiClawRequestOptions
        get() = _kimiClaw ?: KimiClawRequestOptions.default

    val hasKimiClaw: Boolean
        get() = _kimiClaw != null
}
