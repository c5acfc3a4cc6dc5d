/*
 * Renders the same three-dot uiB1 placeholder as WidgetCatlogEllipsisText, only passing the text
 * positionally; both draw identical output, so a style change must be made in each.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

internal object WidgetCatlogEllipsisTextCopy {
    @Composable
    operator fun invoke() {
        KimiText(
            "...",
            modifier = Modifier,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KdcTextStyles.uiB1,
        )
    }
}
