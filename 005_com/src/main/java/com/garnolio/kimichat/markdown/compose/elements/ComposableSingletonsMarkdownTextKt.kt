package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import com.garnolio.kimichat.theme.KimiComposeTheme
import org.jetbrains.compose.resources.painterResource

/**
 * Holds each lambda once as a stored value, so every caller of a getter gets the same instance
 * instead of a new one per call. The emptyBox lambda ignores its string argument, while both icon
 * lambdas pass it on as the image content description.
 */
object ComposableSingletonsMarkdownTextKt {
  /**
   * Content that only places an empty box.
   */
  private val emptyBox: @Composable (String) -> Unit =
      { painterContentDescription ->
          Box {
          }
      }

  /**
   * Content showing the blockquote start icon.
   */
  private val quoteStartIcon: @Composable (String) -> Unit =
      { painterContentDescription ->
        Image(
            painter = painterResource(KimiComposeTheme.icons.quoteStart),
            contentDescription = painterContentDescription,
        )
      }

  /**
   * Content showing the blockquote end icon.
   */
  private val quoteEndIcon: @Composable (String) -> Unit =
      { painterContentDescription ->
        Image(
            painter = painterResource(KimiComposeTheme.icons.quoteEnd),
            contentDescription = painterContentDescription,
        )
      }


  /**
   * Retrieves the lambda expression that places an empty box.
   */
  internal val getEmptyBox:
          @Composable (String) -> Unit
    get() = emptyBox

  /**
   * Retrieves the lambda expression for the blockquote start symbol.
   */
  internal val getQuoteStartIcon:
          @Composable (String) -> Unit
    get() = quoteStartIcon

  /**
   * Retrieves the lambda expression for the blockquote end symbol.
   */
  internal val getQuoteEndIcon:
          @Composable (String) -> Unit
    get() = quoteEndIcon
}
