package com.garnolio.kimichat.markdown2.state

import androidx.compose.runtime.Composable

// The second markdown renderer (markdown2) is styled and fed with the same state types as the
// first one; these names let its code keep importing them from markdown2.state. A value built for
// one renderer (e.g. `markdownColor()`) can be handed to the other.

typealias MarkdownColors = com.garnolio.kimichat.markdown.state.MarkdownColors
/**
 * These are aliases, not copies. Each name is the very class from markdown.state, so changing a
 * type there changes it for both renderers, and a value of one renderer can be passed to the
 * other.
 */
typealias DefaultMarkdownColors = com.garnolio.kimichat.markdown.state.DefaultMarkdownColors
typealias MarkdownTypography = com.garnolio.kimichat.markdown.state.MarkdownTypography
typealias DefaultMarkdownTypography = com.garnolio.kimichat.markdown.state.DefaultMarkdownTypography
typealias MarkdownPadding = com.garnolio.kimichat.markdown.state.MarkdownPadding
typealias DefaultMarkdownPadding = com.garnolio.kimichat.markdown.state.DefaultMarkdownPadding
typealias MarkdownDimens = com.garnolio.kimichat.markdown.state.MarkdownDimens
typealias DefaultMarkdownDimens = com.garnolio.kimichat.markdown.state.DefaultMarkdownDimens
typealias MarkdownAnnotator = com.garnolio.kimichat.markdown.state.MarkdownAnnotator
typealias DefaultMarkdownAnnotator = com.garnolio.kimichat.markdown.state.DefaultMarkdownAnnotator
/**
 * Implementation aliases such as ImageTransformerImpl can be constructed under this name too. The
 * object is still the markdown.state type.
 */
typealias ImageTransformer = com.garnolio.kimichat.markdown.state.ImageTransformer
typealias ImageTransformerImpl = com.garnolio.kimichat.markdown.state.ImageTransformerImpl
typealias ImageData = com.garnolio.kimichat.markdown.state.ImageData
typealias MarkdownImageState = com.garnolio.kimichat.markdown.state.MarkdownImageState
typealias PlaceholderConfig = com.garnolio.kimichat.markdown.state.PlaceholderConfig
typealias ReferenceLinkHandler = com.garnolio.kimichat.markdown.state.ReferenceLinkHandler
typealias ReferenceLinkHandlerImpl = com.garnolio.kimichat.markdown.state.ReferenceLinkHandlerImpl

/** A [MarkdownImageState] for the current density, kept across recompositions. */
@Composable
fun rememberMarkdownImageState(): MarkdownImageState =
    com.garnolio.kimichat.markdown.state.rememberMarkdownImageState()
