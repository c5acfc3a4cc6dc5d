/*
 * Builder that turns a response's manifest into a ManifestBuilder through newBuilder and builds it
 * again on build; an absent manifest stays null.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimi.proto.newBuilder

public class GetManifestResponseBuilder(
    response: GetManifestResponse = GetManifestResponse(),
) {
    public var _manifest: ManifestBuilder? = response._manifest?.let { it.newBuilder() }

    public fun build(): GetManifestResponse = GetManifestResponse(
        _manifest = _manifest?.build(),
    )
}
