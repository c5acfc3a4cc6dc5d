/*
 * Serializable page of snippets with their total count, plus a nested request holding the paging
 * parameters.
 */
package com.garnolio.kimichat.setting.snippet.model

import kotlinx.serialization.Serializable

@Serializable
data class SnippetList(
    val items: List<SnippetItem> = emptyList(),
    val total: Int = 0
) {

    /**
     * By default the request asks for up to 1000 items from offset 0.
     */
    @Serializable
    data class Req(
        val offset: Int = 0,
        val size: Int = 1000,
        val query: String = "",
    )
}
