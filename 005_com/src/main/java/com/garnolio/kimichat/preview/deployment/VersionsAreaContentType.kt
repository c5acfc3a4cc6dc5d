package com.garnolio.kimichat.preview.deployment

import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.Deployment

class VersionsAreaContentType(
    private val items: List<Deployment>,
) : (Int) -> Any? {

    // All items share the same (null) content type.
    override fun invoke(i: Int): Any? {
        // The lookup is kept so an index outside the list still throws, even though the result is
        // always null.
        items[i]
        return null
    }
}
