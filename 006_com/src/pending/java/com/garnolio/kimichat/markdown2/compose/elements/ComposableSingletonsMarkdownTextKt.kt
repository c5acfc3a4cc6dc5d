/*
 * Provides two cached composable lambdas that each draw a quote icon from the theme, passing the
 * String argument through as the image's content description.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.theme.KimiComposeTheme
import org.jetbrains.compose.resources.painterResource

internal object `ComposableSingletons$MarkdownTextKt` {
    /**
     * Draws the theme's opening quote icon with a plain Modifier, so its size comes from the
     * painter itself.
     */
    internal var lambda_1: @Composable (String) -> Unit = composableLambdaInstance(
        486864655,
        false,
        @Composable { description: String ->
            Image(painterResource(KimiComposeTheme.icons.quoteStart), description, Modifier)
        }
    ) as @Composable (String) -> Unit

    /**
     * Closing quote counterpart of lambda_1, built the same way.
     */
    internal var lambda_2: @Composable (String) -> Unit = composableLambdaInstance(
        -81107568,
        false,
        @Composable { description: String ->
            Image(painterResource(KimiComposeTheme.icons.quoteEnd), description, Modifier)
        }
    ) as @Composable (String) -> Unit
}
