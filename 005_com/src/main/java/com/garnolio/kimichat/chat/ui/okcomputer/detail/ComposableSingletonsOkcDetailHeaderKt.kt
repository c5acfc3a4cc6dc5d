/*
 * Holds one shared composable lambda that draws the localized outline label on a single line, in
 * the theme's uiT2 style and tertiary label colour, and ends overflowing text with an ellipsis.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

import com.composeunstyled.Text
import com.garnolio.kimichat.theme.KimiComposeTheme

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.okc_list_outline

import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsOkcDetailHeaderKt {
    /**
     * Because this is a property of an object, every caller gets the same lambda instance.
     */
    val outlineTitle: @Composable () -> Unit = {
        Text(
            text = stringResource(resource = Res.string.okc_list_outline),
            style = KimiComposeTheme.typography.uiT2,
            color = KimiComposeTheme.colors.labelsTertiary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
