/*
 * Holds a code block's language and code text, both empty by default.
 */
package com.garnolio.kimichat.markdowncode

import androidx.compose.runtime.Stable

@Stable
data class CodeParseResult(
    val language: String = "",
    val code: String = ""
) {
    fun isNotEmpty() = language.isNotEmpty() || code.isNotEmpty()
}
