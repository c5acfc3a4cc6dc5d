/*
 * Supplies lazy-list keys by passing each index and its deployment item to the given key function.
 */
package com.garnolio.kimichat.preview.deployment

import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.Deployment

class VersionsAreaKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Deployment>,
) : (Int) -> Any {

    override fun invoke(index: Int) = key(index, items[index])
}
