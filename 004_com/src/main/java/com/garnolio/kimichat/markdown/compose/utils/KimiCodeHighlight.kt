package com.garnolio.kimichat.markdown.compose.utils

import androidx.compose.runtime.Composable

/** Entry point of code highlighting under its older name; see [KimiCodeUtils.execute]. */
object KimiCodeHighlight {
    /**
     * This is composable, so it can only be called during composition, like the call it forwards
     * to.
     */
    @Composable
    fun execute(code: String, codeLanguage: String, darkTheme: Boolean): CodeHighlightResult =
        KimiCodeUtils.execute(code, codeLanguage, darkTheme)
}
