package com.garnolio.kimichat.markdown2.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import com.garnolio.kimichat.markdown2.compose.extendedspans.ExtendedSpans

/**
 * Span decorations of markdown2 text, provided through markdown2's `LocalMarkdownExtendedSpans`:
 * [extendedSpans] makes (usually remembers) the markdown2 [ExtendedSpans] of a text; null means
 * the text is drawn without them.
 */
interface MarkdownExtendedSpans {
    /**
     * Composable, so the factory can remember its spans. Null means no decorations at all, which
     * differs from an empty ExtendedSpans.
     */
    val extendedSpans: (@Composable () -> ExtendedSpans)?
}

/** The plain [MarkdownExtendedSpans]: the factory as given. */
@Immutable
class DefaultMarkdownExtendedSpans(
    override val extendedSpans: (@Composable () -> ExtendedSpans)? = null,
) : MarkdownExtendedSpans
