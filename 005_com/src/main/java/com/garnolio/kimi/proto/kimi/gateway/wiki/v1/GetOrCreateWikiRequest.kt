package com.garnolio.kimi.proto.kimi.gateway.wiki.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.wiki.v1.Wiki
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetOrCreateWikiRequest(
    @SerialName("wiki")
    val _wiki: Wiki? = null,
) {
    /**
     * Reading never yields null: an absent wiki reads as a default Wiki(), so use hasWiki to tell
     * absent from empty.
     */
    val wiki: Wiki get() = _wiki ?: Wiki()
    val hasWiki: Boolean get() = _wiki != null

    fun newBuilder(): Builder = Builder(this)

    class Builder(
        request: GetOrCreateWikiRequest = GetOrCreateWikiRequest(),
    ) {
        // Holds the current wiki, or null when it is absent; build()
        // keeps null as absent.
        var _wiki: Wiki? = request._wiki

        fun build(): GetOrCreateWikiRequest = GetOrCreateWikiRequest(_wiki = _wiki)
    }
}
