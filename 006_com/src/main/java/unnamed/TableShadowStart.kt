/*
 * Mirror of TableShadowEnd: an 8 dp strip as tall as totalHeight, with 40% opaque theme shadow on
 * its left edge fading to transparent on its right.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme

private class TableShadowStart(private val totalHeight: State<Int>) {
  @Composable
  fun Content(scope: AnimatedVisibilityScope) {

    // Reading totalHeight.value during composition recomposes this box when the height state
    // changes. An Int of 120 yields 120 dp.
    Box(
      modifier = Modifier
        .width(8.dp)
        .height(totalHeight.value.dp)
        .background(
          brush = Brush.horizontalGradient(
            0f to KimiComposeTheme.colors.shadow.copy(alpha = 0.4f),
            1f to KimiComposeTheme.colors.shadow.copy(alpha = 0f)
          ),
        ),
    )

  }
}
