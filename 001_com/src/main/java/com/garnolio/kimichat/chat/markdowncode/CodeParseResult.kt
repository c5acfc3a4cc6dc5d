package com.garnolio.kimichat.chat.markdowncode

import androidx.compose.runtime.Stable

@Stable
data class CodeParseResult(
    val language: String = "",
    val code: String = "",
    val codeComplete: Boolean = false,
) {
    /**
     * True when either field is set; a block with a language tag but no code so far still counts.
     */
    val isNotEmpty: Boolean get() = language.isNotEmpty() || code.isNotEmpty()
}
