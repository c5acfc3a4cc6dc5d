/*
 * Holds one snippet as a kotlinx.serialization record, with every field defaulted so decoding
 * fills any missing key with an empty string, false or zero.
 */
package com.garnolio.kimichat.setting.snippet.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Four properties read and write snake_case JSON keys through SerialName, so renaming those Kotlin
 * properties leaves the JSON keys unchanged.
 */
@Serializable
data class SnippetItem(
    val id: String = "",
    val name: String = "",
    val content: String = "",
    val emoji: String = "",
    @SerialName("is_full_content")
    val isFullContent: Boolean = false,
    @SerialName("use_count")
    val useCount: Int = 0,
    @SerialName("highlight_content")
    val highlightContent: String = "",
    @SerialName("is_duplicate")
    val isDuplicate: Boolean = false,
)
