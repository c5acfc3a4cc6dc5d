/*
 * Draws the upload icon from the shared resources, tinted always-white, with a null content
 * description so accessibility services treat it as decorative.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.uploadwechat
import org.jetbrains.compose.resources.painterResource

internal object WidgetCatlogUploadIcon {
    @Composable
    operator fun invoke() {
        Icon(
            painter = painterResource(Res.drawable.uploadwechat),
            contentDescription = null,
            tint = KimiComposeTheme.colors.alwaysWhite
        )
    }
}
