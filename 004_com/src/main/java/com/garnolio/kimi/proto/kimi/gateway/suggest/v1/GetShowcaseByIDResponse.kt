/*
 * Response holding an optional showcase, stored as nullable under the key showcase.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetShowcaseByIDResponse(
    @SerialName("showcase")
    val _showcase: Showcase? = null,
) {
    /**
     * Never null: falls back to Showcase.Default when the showcase is absent.
     */
    val showcase: Showcase
        get() = this._showcase ?: Showcase.Default

    /**
     * Tells an absent showcase apart from one equal to Showcase.Default.
     */
    val hasShowcase: Boolean
        get() = this._showcase != null

    companion object {
        val Default = GetShowcaseByIDResponse()
        @get:JvmName("getDefaultInstance")
        val default: GetShowcaseByIDResponse get() = Default
    }
}
