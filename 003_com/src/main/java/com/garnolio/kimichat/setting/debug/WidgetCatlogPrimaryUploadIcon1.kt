/*
 * Draws the shared uploadfile drawable as a Material Icon, tinted with the theme's alwaysWhite
 * colour.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.uploadfile
import org.jetbrains.compose.resources.painterResource

/**
 * A null contentDescription makes accessibility services treat the icon as decorative, so nothing
 * is announced for it.
 */
internal val widgetCatlogPrimaryUploadIcon1: @Composable () -> Unit = {
    Icon(
        painter = painterResource(Res.drawable.uploadfile),
        contentDescription = null,
        tint = KimiComposeTheme.colors.alwaysWhite,
    )
}
