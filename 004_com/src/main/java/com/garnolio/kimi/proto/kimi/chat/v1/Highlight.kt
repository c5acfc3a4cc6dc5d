/*
 * Immutable serializable value for a highlighted span of text, with an anchor URL and an optional
 * nested Origin holding start and end offsets and text. Every field has a default, so an absent
 * JSON key decodes to that default.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class Highlight(
    @SerialName(value = "text")
    public val text: String = "",
    @SerialName(value = "anchorUrl")
    public val anchorUrl: String = "",
    @SerialName(value = "origin")
    public val _origin: Origin? = null,
) {
    /**
     * Never null: when no origin was set, it returns the shared Origin.Default, so use hasOrigin
     * to tell a missing origin from one whose offsets are both 0.
     */
    public val origin: Origin
        get() = _origin ?: Origin.Default

    public val hasOrigin: Boolean
        get() = _origin != null

    public companion object {
        public val Default: Highlight = Highlight()
        @get:JvmName("getDefaultInstance")
        val default: Highlight get() = Default
    }

    @Serializable
    @Stable
    public data class Origin(
        @SerialName(value = "startOffset")
        public val startOffset: Int = 0,
        @SerialName(value = "endOffset")
        public val endOffset: Int = 0,
        @SerialName(value = "text")
        public val text: String = "",
    ) {
        public companion object {
            public val Default: Origin = Origin()
            @get:JvmName("getDefaultInstance")
            val default: Origin get() = Default
        }
    }
}
