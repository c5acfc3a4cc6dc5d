/*
 * Holds two stored composable lambdas that each draw a 0.6 dp horizontal divider in the theme's
 * borderNormal color. Because they are vals in an object, each lambda is created once and shared
 * by every caller.
 */
package com.garnolio.kimichat.ui.pager

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme

object ComposableSingletonsTabHorizontalPagerKt {
    internal val lambda2109094972: @Composable () -> Unit =
        {
            HorizontalDivider(
                thickness = 0.6.dp,
                color = KimiComposeTheme.colors.borderNormal,
            )
        }

    /**
     * Draws the same divider as lambda2109094972, so the two can be used interchangeably.
     */
    internal val lambdaNeg1057995436: @Composable () -> Unit =
        {
            HorizontalDivider(thickness = 0.6.dp, color = KimiComposeTheme.colors.borderNormal)
        }
}
