/*
 * Draws Compose UI for code blocks in markdown: a looping thin bar used as a loading indicator,
 * and an SVG block with a title row and rendered image. In SvgContent, both the title's zoom-out
 * action and the image callback open the same preview destination through the local nav
 * controller. A remembered string state records what SvgImageItem reports back, and that state
 * decides whether the image callback navigates.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.markdown.compose.LocalMarkdownMarkdownProviderData
import com.garnolio.kimichat.markdown.compose.elements.image.SvgImageItem
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.isDarkTheme
import com.garnolio.kimichat.ui.LocalNavHostController

@Composable
fun CodeLoadingAnimation() {
    // The window width in dp is where the sweep ends, so the bar fully exits on the right. With a
    // 400 dp window, the offset runs from -176 (-156 - 20) to 400, covering 576 dp in each 2000 ms
    // linear pass before restarting.
    val maxWidth = kimiWindowSize.widthDp
    val indicatorWidth = 156.dp
    // Slides the indicator from just off the left edge across the whole window width.
    val offsetX by rememberInfiniteTransition().animateFloat(
        initialValue = -indicatorWidth.value - 20,
        targetValue = maxWidth.value,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )
    val borderRadius = 1.dp

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterStart
    ) {
        // The gradient runs from transparent to the theme blue, so the bar fades in from its left
        // end and is solid at its leading right edge.
        Box(
            modifier = Modifier
                .width(indicatorWidth)
                .height(2.dp)
                .offset(x = offsetX.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color.Transparent,
                            KimiComposeTheme.colors.colorsKMBlue
                        )
                    ),
                    shape = RoundedCornerShape(borderRadius)
                )
        )
    }
}

@Composable
private fun SvgContent(titleColor: Color, title: String, svgCode: String, onError: () -> Unit = {}) {
    val navHostController = LocalNavHostController.current
    val data = LocalMarkdownMarkdownProviderData.current

    // Shared by the title's zoom-out and the image callback, so both open the same preview. The
    // preview carries the provider's messageId, the SVG file type code and the raw svgCode.
    fun onClick() {
        navHostController.navigate(
            PreviewDestination(
                messageId = data.messageId,
                fileType = ChatFileType.SVG.code,
                svgCode = svgCode,
            )
        )
    }

    // Holds the latest string that SvgImageItem hands to its result callback. It starts empty and
    // is remembered across recompositions.
    val svgResult = remember { KimiMutableState("") }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VisualContentTitle(
            titleColor,
            title,
            onZoomOut = {
                onClick()
            },
        )

        val darkTheme = isDarkTheme()
        // Keyed on svgCode, darkTheme and title, so a theme or title change builds a new state
        // object even though its value is always just svgCode.
        val currentContent by remember(svgCode, darkTheme, title) {
            derivedStateOf { svgCode }
        }
        // The result lambda is remembered so SvgImageItem receives the same instance on every
        // recomposition.
        SvgImageItem(
            currentContent,
            remember {
                { result: String ->
                    svgResult.value = result
                }
            },
            onError,
            { _ ->
                if (svgResult.value.isNotEmpty()) {
                    // Preview opens only once a non-empty result has been stored, so an unreported
                    // image ignores this callback.
                    onClick()
                }
            },
        )
    }
}
