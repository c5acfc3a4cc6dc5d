/*
 * Holds two composable lambdas as @JvmField vars, so each lambda is built once and shared. One is
 * a localized cancel label drawn inside a BoxScope with a caller-supplied modifier. The other is a
 * fixed circular slider thumb.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KdcColors
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel

import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsImageEditorKt {
  @JvmField
  internal var cancelLabel: @Composable (BoxScope.(Modifier, Boolean) -> Unit) = @Composable { modifier, isCover ->
    val text: String = stringResource(resource = Res.string.cancel)
    val textStyle: TextStyle = KimiComposeTheme.typography.uiT2Emphasized
    // When isCover is true the label uses the dark variant of alwaysWhite; otherwise it is black
    // at 50% alpha.
    KimiText(
      text = text,
      modifier = modifier,
      color = if(isCover) KdcColors.alwaysWhite.dark else Color.Black.copy(alpha = 0.5F),
      style = textStyle
    )
  }

  @JvmField
  internal var sliderThumb: @Composable ((SliderState) -> Unit) = @Composable {
    // The SliderState argument is ignored. The thumb is always a 16 dp circle in the light
    // bgPrimary color, so it does not follow the theme or the slider position.
    Box(modifier = Modifier.size(16.dp).background(color = KdcColors.bgPrimary.light, shape = CircleShape))
  }
}
