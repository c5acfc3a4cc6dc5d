/*
 * Models one action sheet entry as a title, a text colour and a click callback. The companion
 * factories are composable because they read colours from KimiComposeTheme; normal entries get
 * textPrimary and the bottom entry gets textBrand.
 */
package com.garnolio.kimichat.ui.sheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import org.jetbrains.compose.resources.stringResource

data class ActionSheetItem(
    val title: String,
    val textColor: Color,
    val onClick: () -> Unit,
) {
    companion object {
        @Composable
        fun normalItem(title: String, onClick: () -> Unit): ActionSheetItem = ActionSheetItem(
            title = title,
            textColor = KimiComposeTheme.colors.textPrimary,
            onClick = onClick
        )

        /**
         * With no arguments it yields a localized cancel entry whose click does nothing.
         */
        @Composable
        fun bottomItem(
            title: String = stringResource(Res.string.cancel),
            onClick: () -> Unit = {},
        ) = ActionSheetItem(
            title = title,
            textColor = KimiComposeTheme.colors.textBrand,
            onClick = onClick
        )
    }
}
