/*
 * Draws the fixed "Disabled" caption in always-white and the uiT2 style for the widget catalogue.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme

internal object WidgetCatlogDisabledLabel {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = "Disabled",
            color = KimiComposeTheme.colors.alwaysWhite,
            style = KdcTextStyles.uiT2
        )
    }
}
