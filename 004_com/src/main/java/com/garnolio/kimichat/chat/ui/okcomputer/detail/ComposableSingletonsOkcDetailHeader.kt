/*
 * Keeps one prebuilt composable lambda that draws the outline label on a single line, using the
 * uiT2 style and tertiary label color, with an ellipsis when the text is too long.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import com.composeunstyled.Text
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.okc_list_outline
import org.jetbrains.compose.resources.stringResource

@Suppress("unused")
internal object ComposableSingletonsOkcDetailHeader {

  /**
   * This is a field of an object, so every caller shares the same lambda instance.
   */
  @JvmField
  internal val outlineTitle: @Composable () -> Unit = {
    Text(
      text = stringResource(Res.string.okc_list_outline),
      style = KimiComposeTheme.typography.uiT2,
      color = KimiComposeTheme.colors.labelsTertiary,
      maxLines = 1,
      overflow = TextOverflow.Ellipsis,
    )
  }
}
