/*
 * Holds chat request options for kotlinx.serialization, with each field stored nullable under its
 * JSON key. Every field is read through a non-null getter that falls back to a default, and a
 * paired has-flag reports whether the field was set. The nested LBS type follows the same pattern,
 * and each companion exposes an all-null instance.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ChatRequestOptions(
    @SerialName("lbs")
    public val _lbs: LBS? = null,
    @SerialName("voiceId")
    public val _voiceId: String? = null,
    @SerialName("thinking")
    public val _thinking: Boolean? = null,
    @SerialName("systemPrompt")
    public val _systemPrompt: String? = null,
    @SerialName("slides")
    public val _slides: SlidesRequestOptions? = null,
    @SerialName("kimiClaw")
    public val _kimiClaw: KimiClawRequestOptions? = null,
) {
    /**
     * Falls back to the shared LBS.default, so callers never see null; check hasLbs to tell a
     * missing location from a default one.
     */
    public val lbs: LBS
        get() = _lbs ?: LBS.default

    public val hasLbs: Boolean
        get() = _lbs != null

    public val voiceId: String
        get() = _voiceId ?: ""

    public val hasVoiceId: Boolean
        get() = _voiceId != null

    /**
     * An absent value and an explicit false both read as false; only hasThinking separates them.
     */
    public val thinking: Boolean
        get() = _thinking ?: false

    public val hasThinking: Boolean
        get() = _thinking != null

    public val systemPrompt: String
        get() = _systemPrompt ?: ""

    public val hasSystemPrompt: Boolean
        get() = _systemPrompt != null

    public val slides: SlidesRequestOptions
        get() = _slides ?: SlidesRequestOptions.default

    public val hasSlides: Boolean
        get() = _slides != null

    public val kimiClaw: KimiClawRequestOptions
        get() = _kimiClaw ?: KimiClawRequestOptions.default

    public val hasKimiClaw: Boolean
        get() = _kimiClaw != null

    /**
     * address is stored non-null with a default, so unlike the other fields it has no has-flag.
     */
    @Serializable
    @Stable
    public data class LBS(
        @SerialName("longitude")
        public val _longitude: Double? = null,
        @SerialName("latitude")
        public val _latitude: Double? = null,
        @SerialName("coordSystem")
        public val _coordSystem: String? = null,
        @SerialName("address")
        public val address: String = "",
    ) {
        /**
         * Reads 0.0 when unset, so hasLongitude is the only way to tell a real 0.0 from a missing
         * value.
         */
        public val longitude: Double
            get() = _longitude ?: 0.0

        public val hasLongitude: Boolean
            get() = _longitude != null

        public val latitude: Double
            get() = _latitude ?: 0.0

        public val hasLatitude: Boolean
            get() = _latitude != null

        public val coordSystem: String
            get() = _coordSystem ?: ""

        public val hasCoordSystem: Boolean
            get() = _coordSystem != null

        public companion object {
            /**
             * Java callers see this as getDefaultInstance(); Default returns the same object.
             */
            @get:JvmName("getDefaultInstance")
            public val default: LBS = LBS()
            val Default: LBS get() = default
        }
    }

    public companion object {
        /**
         * Same pattern as LBS, so Default and default are one instance.
         */
        @get:JvmName("getDefaultInstance")
        public val default: ChatRequestOptions = ChatRequestOptions()
        val Default: ChatRequestOptions get() = default
    }
}
