/*
 * Serializable response holding an optional manifest, written under the name manifest. The
 * accessors tell an absent manifest apart from a present one.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetManifestResponse(
    @SerialName("manifest")
    val _manifest: Manifest? = null,
) {
    /**
     * Returns Manifest.default when no manifest was set, so check hasManifest to tell the two
     * cases apart.
     */
    public val manifest: Manifest
        get() = _manifest ?: Manifest.default

    public val hasManifest: kotlin.Boolean
        get() = _manifest != null

    public companion object {
        public val default: GetManifestResponse
            get() = Default
    }
}

private val Default: GetManifestResponse = GetManifestResponse()
