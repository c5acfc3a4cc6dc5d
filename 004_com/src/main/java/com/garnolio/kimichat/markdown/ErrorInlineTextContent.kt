package com.garnolio.kimichat.markdown

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.em

/**
 * Inline content stored in [inlineTextContentMap] for an inline formula whose image could not be
 * made: it keeps a one-character gap in the line and draws nothing. One shared instance, so
 * failed entries can be recognised by identity (see [getErrorInlineTextContent]).
 */
val ErrorInlineTextContent: InlineTextContent = InlineTextContent(
    Placeholder(
        width = 1.em,
        height = 1.em,
        placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
    )
) {
    // The empty box fills the 1em square placeholder, so the line keeps a character-wide gap where
    // the formula would have been, with nothing painted in it.
    Box(Modifier.fillMaxSize())
}

/** The shared [ErrorInlineTextContent]. */
@JvmName("sharedErrorInlineTextContent")
fun getErrorInlineTextContent(): InlineTextContent = ErrorInlineTextContent
