/*
 * Holds two reusable composable lambdas for the sunroof widget. One is a padded text tip drawn
 * from a string resource. The other is a small blue dot with an AnimatedVisibilityScope receiver
 * that its body does not use.
 */
package com.garnolio.kimichat.community.ui.notification.sunroof

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.sun_roof_widget_tips
import org.jetbrains.compose.resources.stringResource

object ComposableSingletonsSunRoofWidget {
    /**
     * Padding wraps the text, so the tip stays 12dp from the sides and 8dp from the top and bottom
     * of its container.
     */
    internal val sunRoofTips: @Composable () -> Unit = {
        Text(
            text = stringResource(Res.string.sun_roof_widget_tips),
            style = KimiComposeTheme.typography.markdownB3Content,
            color = KimiComposeTheme.colors.labelsPrimary,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)
        )
    }

    /**
     * The 1dp padding comes before the 7dp size, so the blue fill sits inside a 1dp bgPrimary ring
     * within the clipped circle.
     */
    internal val sunRoofWidgetDot: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            Modifier
                .padding(top = 4.dp, end = 8.dp)
                .clip(CircleShape)
                .background(KimiComposeTheme.colors.bgPrimary, CircleShape)
                .border(1.dp, KimiComposeTheme.colors.bgPrimary, CircleShape)
                .padding(1.dp)
                .size(7.dp)
                .background(KimiComposeTheme.colors.colorsKMBlue)
        )
    }
}
