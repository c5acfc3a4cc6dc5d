/*
 * Renders a header over a paged image viewer. It reads the current page and page count from the
 * caller's PagerState, so the counter recomposes as pages change. A tap on the close icon goes to
 * the caller's onBack.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KdcColors
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.copyToDpSize
import com.garnolio.kimichat.ui.blur.KimiWithBlur
import com.garnolio.kimichat.ui.components.BlurIcon
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close
import org.jetbrains.compose.resources.painterResource

// Top bar of the image preview: a gradient strip holding a blurred page counter
// and a close icon.
@Composable
private fun topBar(onBack: () -> Unit, pagerState: PagerState) {
    // Height and background come before the cutout and status bar paddings, so the gradient covers
    // the inset area too while the children sit below the insets. The gradient fades from
    // half-opaque black at the top to transparent at the bottom.
    Box(
        Modifier
            .height(132.dp)
            .background(
                Brush.verticalGradient(
                    0f to Color.Black.copy(alpha = 0.5f),
                    1f to Color.Black.copy(alpha = 0f)
                )
            )
            .displayCutoutPadding()
            .statusBarsPadding()
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Both children share this padded box: the counter is centered and the icon is aligned to
        // the start.
        Box(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)) {
            // currentPage is zero-based, so the text adds one: on the first of 5 pages it shows
            // 1/5. The color follows the blur flag that KimiWithBlur passes in: white when the
            // flag is set, half-opaque black otherwise.
            KimiWithBlur(Modifier.align(Alignment.Center), 3.dp) { scope, mod, blur ->
                KimiText(
                    text = "${pagerState.currentPage + 1}/${pagerState.pageCount}",
                    modifier = mod,
                    color = if (blur) KdcColors.alwaysWhite.dark else Color.Black.copy(alpha = 0.5f),
                    style = KimiComposeTheme.typography.uiT2Emphasized.copyToDpSize()
                )
            }
            // Tapping the 24dp icon calls onBack. It uses the same white and 3dp blur radius as
            // the counter's blurred text.
            BlurIcon(
                painterResource(Res.drawable.close),
                contentDescription = "back",
                modifier = Modifier.align(Alignment.CenterStart).size(24.dp).kimiClick(onClick = onBack),
                tint = KdcColors.alwaysWhite.dark,
                blurRadius = 3.dp
            )
        }
    }
}
