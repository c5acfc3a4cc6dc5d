/*
 * Holds one translation prompt setting as an immutable serializable value. It has a source
 * language, a target language and prompt text, and each defaults to an empty string.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 翻译Prompt
 */
@Serializable
@Stable
data class TranslateReplace(
    @SerialName("sourceLanguage") val sourceLanguage: String = "",
    @SerialName("targetLanguage") val targetLanguage: String = "",
    @SerialName("prompt") val prompt: String = "",
) {
    companion object {
        val Default: TranslateReplace = TranslateReplace()
        /**
         * Gives Java callers the shared Default instance through getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: TranslateReplace get() = Default
    }
}
