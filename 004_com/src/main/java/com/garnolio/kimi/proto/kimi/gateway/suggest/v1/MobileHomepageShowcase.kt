/*
 * Holds one homepage showcase entry as a serializable, Compose-stable value: strings default to
 * empty, and the two nested objects stay nullable underneath, read through getters that fall back
 * to shared defaults.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class MobileHomepageShowcase(
    @SerialName("id")
    public val id: String = "",

    @SerialName("emoji")
    public val emoji: String = "",

    @SerialName("pic")
    public val pic: String = "",

    @SerialName("title")
    public val title: String = "",

    @SerialName("directedTo")
    public val directedTo: String = "",

    @SerialName("prompt")
    public val prompt: String = "",

    @SerialName("kimiPlusId")
    public val kimiPlusId: String = "",

    @SerialName("nativeScheme")
    public val nativeScheme: String = "",

    @SerialName("httpScheme")
    public val httpScheme: String = "",

    @SerialName("trackInfo")
    public val _trackInfo: RecEventLog? = null,

    @SerialName("styleHint")
    public val _styleHint: MobileHomepageShowcaseStyleHint? = null,
) {
    /**
     * Returns RecEventLog.default when trackInfo was absent, so callers never get null; use
     * hasTrackInfo to tell a missing value from a default one.
     */
    public val trackInfo: RecEventLog
        get() = _trackInfo ?: RecEventLog.default
    public inline val hasTrackInfo: Boolean
        get() = _trackInfo != null

    /**
     * Same fallback as trackInfo, using the style hint's shared default.
     */
    public val styleHint: MobileHomepageShowcaseStyleHint
        get() = _styleHint ?: MobileHomepageShowcaseStyleHint.default
    public inline val hasStyleHint: Boolean
        get() = _styleHint != null

    public companion object {
        /**
         * Built once with every field at its default, meaning empty strings and null nested
         * objects.
         */
        private val Default: MobileHomepageShowcase = MobileHomepageShowcase()

        public val default: MobileHomepageShowcase
            get() = Default
    }
}
