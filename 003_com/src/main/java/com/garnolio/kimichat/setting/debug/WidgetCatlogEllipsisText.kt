/*
 * Shows a three-dot placeholder through KimiText in the primary label colour and uiB1 style.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

internal object WidgetCatlogEllipsisText {
    @Composable
    operator fun invoke() {
        KimiText(
            text = "...",
            modifier = Modifier,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KdcTextStyles.uiB1
        )
    }
}
