/*
 * Renders the uploadfile drawable tinted with KimiComposeTheme.colors.alwaysWhite, the third
 * identical upload icon lambda in this package.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.uploadfile
import org.jetbrains.compose.resources.painterResource

/**
 * The tint is read from the theme at composition time, so it follows whatever alwaysWhite the
 * active theme provides.
 */
internal val widgetCatlogPrimaryUploadIcon3: @Composable () -> Unit = {
    Icon(
        painter = painterResource(Res.drawable.uploadfile),
        contentDescription = null,
        tint = KimiComposeTheme.colors.alwaysWhite,
    )
}
