/*
 * Maps each dialog text role to a color from the current KimiComposeTheme palette, so callers name
 * a role rather than a concrete color.
 */
package com.garnolio.kimichat.base.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.theme.KimiComposeTheme

enum class DialogColor {
    TextPrimary,
    TextInvert,
    TextBrand,
    TextError;


    /**
     * This can only be called during composition, because the theme palette is read from there.
     */
    @Composable
    fun getColor(): Color {
        return when (this) {
            TextPrimary ->  KimiComposeTheme.colors.textPrimary
            TextInvert -> KimiComposeTheme.colors.textInvert
            TextBrand ->  KimiComposeTheme.colors.textBrand
            TextError ->  KimiComposeTheme.colors.error
        }
    }
}
