package com.garnolio.kimichat.markdown.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.markdown.compose.extendedspans.ExtendedSpans

/**
 * Span decorations (rounded backgrounds, highlights, ...) of the markdown text, provided through
 * `LocalMarkdownExtendedSpans`. [extendedSpans] makes (usually remembers) the [ExtendedSpans] of a
 * text; null means the text is drawn without extended spans.
 */
interface MarkdownExtendedSpans {
    /**
     * A composable factory lets each text remember its own ExtendedSpans. A shared instance would
     * hold the draw instructions of whichever text was laid out last.
     */
    val extendedSpans: (@Composable () -> ExtendedSpans)?
}

/** The plain [MarkdownExtendedSpans]: the factory as given. */
@Immutable
class DefaultMarkdownExtendedSpans(
    override val extendedSpans: (@Composable () -> ExtendedSpans)? = null,
) : MarkdownExtendedSpans
