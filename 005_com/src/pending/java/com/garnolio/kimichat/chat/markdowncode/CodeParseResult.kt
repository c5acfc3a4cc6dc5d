/*
 * Immutable code-block parse result whose fields all default to empty strings or false.
 */
package com.garnolio.kimichat.chat.markdowncode

import androidx.compose.runtime.Stable

@Stable
data class CodeParseResult(
    val language: String = "",
    val code: String = "",
    val title: String = "",
    val url: String = "",
    val codeComplete: Boolean = false
) {

    /**
     * Only language or code decide this; title, url and codeComplete are ignored.
     */
    fun isNotEmpty() = language.isNotEmpty() || code.isNotEmpty()

}
