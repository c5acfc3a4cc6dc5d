/*
 * Describes one action sheet row, with its title, text colour and click handler, plus composable
 * factories that take the colour from the current theme.
 */
package com.garnolio.kimichat.ui.sheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 *@param title string title
 *@param onClick click callback
 */
data class ActionSheetItem(
    val title: String,
    val textColor: Color,
    val onClick: () -> Unit,
) {
    companion object {
        /**
         * Composable only because it reads the theme's primary text colour.
         */
        @Composable
        fun normalItem(title: String, onClick: () -> Unit): ActionSheetItem =
            ActionSheetItem(
                title = title,
                textColor = KimiComposeTheme.colors.textPrimary,
                onClick = onClick,
            )

        /**
         * With no arguments this gives a brand-coloured row titled 取消 whose tap does nothing.
         */
        @Composable
        fun bottomItem(title: String = "取消", onClick: () -> Unit = {}): ActionSheetItem =
            ActionSheetItem(
                title = title,
                textColor = KimiComposeTheme.colors.textBrand,
                onClick = onClick,
            )

    }
}
