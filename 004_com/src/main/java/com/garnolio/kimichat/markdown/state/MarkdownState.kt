package com.garnolio.kimichat.markdown.state

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Markdown text shown by a `LiteMarkdownView`: [text] is the current markdown (replace it with
 * [update] to re-render), [latexBackgroundColor] the background behind formulas, and
 * [enableSelect] / [defaultSelectAll] control text selection.
 */
@Stable
class MarkdownState(
    markdown: String,
    val latexBackgroundColor: Color = Color.Unspecified,
    val enableSelect: Boolean = true,
    val defaultSelectAll: Boolean = false,
) {
    /**
     * A StateFlow keeps only the latest markdown and ignores a value equal to the current one, so
     * setting the same string again doesn't re-render.
     */
    private val _text = MutableStateFlow(markdown)

    /** The markdown, as a flow for views that collect it. */
    val text: StateFlow<String> = _text.asStateFlow()

    /** The current markdown. */
    val markdown: String
        get() = _text.value

    /**
     * May be called from any thread; collectors may skip intermediate values and see only the
     * newest.
     */
    fun update(markdown: String) {
        _text.value = markdown
    }
}
