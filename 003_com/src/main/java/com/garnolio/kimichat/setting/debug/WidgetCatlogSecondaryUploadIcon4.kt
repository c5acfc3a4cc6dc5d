/*
 * Exposes a composable that draws the uploadfile drawable as an icon, tinted with the current
 * theme's primary label color.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.uploadfile
import org.jetbrains.compose.resources.painterResource

internal object WidgetCatlogSecondaryUploadIcon4 {

    /**
     * With a null contentDescription, accessibility services treat the icon as decorative.
     */
    val content: @Composable () -> Unit = { Icon(painter = painterResource(Res.drawable.uploadfile), contentDescription = null, tint = KimiComposeTheme.colors.labelsPrimary) }
}
