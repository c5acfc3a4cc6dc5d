package com.garnolio.kimichat.markdown2.compose.elements

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * Each lambda is created once with its own fixed key and held in this object, so
 * AnimatedVisibility gets the same instance on every recomposition. The two keys must stay
 * distinct. The shadow colour is read from the theme while composing, so a theme change recolours
 * the shadow without a new lambda.
 */
internal object MarkdownLatexLambdas {
    // Blurred shadow fading from the theme's latex shadow colour to transparent
    internal var shadowToTransparent: @Composable AnimatedVisibilityScope.() -> Unit = composableLambdaInstance(
        1456873092,
        false,
        @Composable fun AnimatedVisibilityScope.() {
            // Blur softens the gradient edges, and the padding insets it by 2dp top, bottom and
            // start, so the shadow sits just inside the box.
            Box(Modifier.fillMaxSize().blur(5.dp).padding(vertical = 2.dp).padding(start = 2.dp)) {
                // The inner Box fills the blurred, padded outer Box, so the gradient covers
                // exactly that inset area.
                Box(
                    Modifier.fillMaxSize().background(
                        Brush.horizontalGradient(
                            0.0f to KimiComposeTheme.colors.latexShadow,
                            1.0f to Color.Transparent
                        )
                    )
                )
            }
        }
    ) as @Composable AnimatedVisibilityScope.() -> Unit

    // Blurred shadow fading from transparent to the theme's latex shadow colour
    internal var transparentToShadow: @Composable AnimatedVisibilityScope.() -> Unit = composableLambdaInstance(
        1283956141,
        false,
        @Composable fun AnimatedVisibilityScope.() {
            // Same inset blur as shadowToTransparent, and only the gradient direction differs, so the two
            // shadows stay matched when shown side by side.
            Box(Modifier.fillMaxSize().blur(5.dp).padding(vertical = 2.dp).padding(start = 2.dp)) {
                // Gradient runs left to right from transparent to latexShadow, darkening toward
                // the end edge.
                Box(
                    Modifier.fillMaxSize().background(
                        Brush.horizontalGradient(
                            0.0f to Color.Transparent,
                            1.0f to KimiComposeTheme.colors.latexShadow
                        )
                    )
                )
            }
        }
    ) as @Composable AnimatedVisibilityScope.() -> Unit
}
