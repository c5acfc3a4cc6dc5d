/*
 * Serializable search result with a summary, target strings, two SearchPlusMessage lists and text;
 * snake_case keys map to two list fields.
 */
package com.garnolio.kimichat.chat.model

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing keys decode as empty values.
 */
@Serializable
@SerialName("com.garnolio.kimichat.chat.model.K1")
@Stable
data class SearchPlusResult(
    val summary: String = "",
    @SerialName("search_targets")
    val searchTargets: List<String> = emptyList(),
    @SerialName("search_results")
    val searchResults: List<SearchPlusMessage> = emptyList(),
    val browse: List<SearchPlusMessage> = emptyList(),
    val text: String = "",
) {
    /**
     * True only when all five fields are empty; text alone makes it non-empty.
     */
    fun isEmpty(): Boolean {
        return summary.isEmpty() && searchTargets.isEmpty() && searchResults.isEmpty() && browse.isEmpty() && text.isEmpty()
    }
}
