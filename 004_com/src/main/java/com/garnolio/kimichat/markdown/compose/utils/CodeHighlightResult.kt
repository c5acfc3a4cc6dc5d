package com.garnolio.kimichat.markdown.compose.utils

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import com.garnolio.kimichat.chat.markdowncode.MarkDownCodeSegment

/**
 * Syntax highlighting of one code block, filled in the background: [result] starts empty (the code
 * shows unstyled) and receives the coloured segments (offset range, colour, bold) once the
 * highlighter is done, which recomposes the readers.
 */
@Stable
class CodeHighlightResult(
    val result: MutableState<List<MarkDownCodeSegment>>,
)
