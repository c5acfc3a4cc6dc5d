/*
 * Carries an optional Wiki serialized under "wiki", with a non-null read view and a Builder for
 * copy-and-modify.
 */
package com.garnolio.kimi.proto.kimi.gateway.wiki.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.wiki.v1.Wiki
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetOrCreateWikiResponse(
    @SerialName("wiki")
    val _wiki: Wiki? = null,
) {
    /**
     * Returns a fresh Wiki() when unset, so only hasWiki tells an absent wiki from a default one.
     */
    val wiki: Wiki get() = _wiki ?: Wiki()
    val hasWiki: Boolean get() = _wiki != null

    fun newBuilder(): Builder = Builder(this)

    class Builder(
        response: GetOrCreateWikiResponse = GetOrCreateWikiResponse(),
    ) {
        var _wiki: Wiki? = response._wiki

        fun build(): GetOrCreateWikiResponse = GetOrCreateWikiResponse(_wiki = _wiki)
    }
}
