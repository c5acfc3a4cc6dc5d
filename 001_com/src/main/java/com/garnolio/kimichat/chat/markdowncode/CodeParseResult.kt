package com.garnolio.kimichat.chat.markdowncode

import androidx.compose.runtime.Stable

@Stable
data class CodeParseResult(
    val language: String = "",
    val code: String = "",
    val codeComplete: Boolean = false,
    /** Title shown above a previewed file (e.g. the file name without its extension). */
    val title: String = "",
    /** Remote URL of a previewed file; viewers that render from the URL use it. */
    val url: String = "",
    /** True when the block is previewed on its own rather than inside a list of files. */
    val isSinglePreview: Boolean = false,
) {
    /**
     * True when either field is set; a block with a language tag but no code so far still counts.
     */
    val isNotEmpty: Boolean get() = language.isNotEmpty() || code.isNotEmpty()
}
