package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * All three lambdas are empty, so using them draws nothing. The two header action lambdas are
 * distinct objects, so a reference comparison between them is false even though they do the same
 * thing.
 */
object ComposableSingletonsMarkdownBlockKt {
  /**
   * Header actions content that shows nothing.
   */
  private val emptyHeaderActions: @Composable HeaderActions.() -> Unit =
      {
      }

  /**
   * Row content that shows nothing.
   */
  private val emptyRowContent: @Composable RowScope.() -> Unit =
      {
      }

  /**
   * Second header actions content that shows nothing.
   */
  private val emptyHeaderActions2: @Composable HeaderActions.() -> Unit =
      {
      }


  /**
   * Retrieves the empty header actions lambda.
   */
  internal val getEmptyHeaderActions:
          @Composable HeaderActions.() -> Unit
    get() = emptyHeaderActions

  /**
   * Retrieves the empty row content lambda.
   */
  internal val getEmptyRowContent:
          @Composable RowScope.() -> Unit
    get() = emptyRowContent

  /**
   * Retrieves the second empty header actions lambda.
   */
  internal val getEmptyHeaderActions2:
          @Composable HeaderActions.() -> Unit
    get() = emptyHeaderActions2
}
