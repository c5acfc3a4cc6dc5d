/*
 * Serializable response holding an optional showcase under the JSON key showcase; callers read
 * showcase for a non-null value and check hasShowcase to tell an absent field from one set to the
 * default.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class GetShowcaseByShareIDResponse(
    @SerialName(value = "showcase")
    val _showcase: Showcase? = null,
) {
    // Falls back to the default showcase when the field is unset
    public val showcase: Showcase get() = _showcase ?: Showcase.Default

    /**
     * True only when the field was present, which showcase alone cannot reveal.
     */
    public val hasShowcase: Boolean get() = _showcase != null

    companion object {
        val Default = GetShowcaseByShareIDResponse()
        @get:JvmName("getDefaultInstance")
        val default: GetShowcaseByShareIDResponse get() = Default
    }
}
