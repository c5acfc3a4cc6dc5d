package com.garnolio.kimi.proto.kimi.file.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A web page parsed as a file: its title, date and icon, where its extracted text lies and how
 * many words that text holds. The 64-bit word count travels as a JSON string.
 */
@Serializable
@Stable
data class URL(
    @SerialName("title")
    val title: String = "",
    @SerialName("date")
    val date: String = "",
    @SerialName("textUrl")
    val textUrl: String = "",
    @SerialName("wordCount")
    val _wordCount: String = "0",
    @SerialName("icon")
    val icon: String = "",
) {
    @Transient
    private var wordCountCached: Long? = null

    /**
     * Parsed once; an empty or unparsable count reads as 0.
     */
    val wordCount: Long
        get() = wordCountCached ?: (_wordCount.toLongOrNull() ?: 0L).also { wordCountCached = it }

    /**
     * Default has every string empty and wordCount 0.
     */
    companion object {
        val Default: URL = URL()

        @get:JvmName("getDefaultInstance")
        val default: URL get() = Default
    }
}
