/*
 * Holds one shared composable lambda, run in AnimatedVisibility scope, that draws the return-key
 * drawable as a 20 dp icon tinted with the theme's primary label colour.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ic_keyboard_return
import org.jetbrains.compose.resources.painterResource

internal object ComposableSingletonsMainContentKt {
    /**
     * As an object property, the lambda is created once and shared by every caller.
     */
    internal val returnKeyIcon: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
            painter = painterResource(Res.drawable.ic_keyboard_return),
            contentDescription = "",
            modifier = Modifier.size(20.dp),
            tint = KimiComposeTheme.colors.labelsPrimary
        )
    }
}
