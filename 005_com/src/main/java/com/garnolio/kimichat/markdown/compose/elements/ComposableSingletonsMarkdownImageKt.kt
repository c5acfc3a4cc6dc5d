package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.runtime.Composable

/**
 * Its one lambda ignores its string argument, and the getter always returns the same stored
 * instance.
 */
object ComposableSingletonsMarkdownImageKt {
  /**
   * Content that shows nothing for the given text.
   */
  private val emptyContent: @Composable (String) -> Unit =
      {
      }


  /**
   * Retrieves the empty content lambda.
   */
  internal val getEmptyContent:
          @Composable (String) -> Unit
    get() = emptyContent
}
