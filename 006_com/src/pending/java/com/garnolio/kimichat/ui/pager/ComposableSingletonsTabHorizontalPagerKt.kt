/*
 * Holds two composable lambdas that each draw a 0.6 dp horizontal divider in the theme's normal
 * border color, stored as fields so each access returns the same instance.
 */
package com.garnolio.kimichat.ui.pager

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme

// Shared divider content used by the tab pager
object ComposableSingletonsTabHorizontalPagerKt {

    internal val lambda_1: @Composable () -> Unit = {
        HorizontalDivider(
            thickness = 0.6.dp,
            color = KimiComposeTheme.colors.borderNormal,
        )
    }

    /**
     * Identical to lambda_1, so a style change meant for both dividers has to be made in both
     * places.
     */
    internal val lambda_2: @Composable () -> Unit = {
        HorizontalDivider(
            thickness = 0.6.dp,
            color = KimiComposeTheme.colors.borderNormal,
        )
    }
}
