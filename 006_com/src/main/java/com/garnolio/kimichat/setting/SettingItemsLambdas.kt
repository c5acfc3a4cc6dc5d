/*
 * Provides a composable hint that shows a recommended key combination, left Alt plus Space, as
 * centred text in the theme's inverted text colour.
 */
package com.garnolio.kimichat.setting

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.common.kimiGetKeyText
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

object SettingItemsLambdas {
    /**
     * The ColumnScope receiver is not referenced in the body, so the unused-receiver warning is
     * suppressed.
     */
    @Suppress("UnusedReceiverParameter")
    internal val recommendedShortcutHint: @Composable ColumnScope.() -> Unit = @Composable {
        // remember builds the string once while the hint stays in composition, so the key names
        // are not looked up again on recomposition.
        val text = remember {
            // Key names come from kimiGetKeyText on native key codes, joined with " + " and put
            // after a label.
            val switchKey = kimiGetKeyText(Key.AltLeft.nativeKeyCode) +
                    " + " + kimiGetKeyText(Key.Spacebar.nativeKeyCode)
            "推荐： $switchKey"
        }
        // Fills the available space with 2 dp horizontal padding; the text is 14 sp.
        KimiText(
            text, modifier = Modifier.fillMaxSize().padding(horizontal = 2.dp), style = TextStyle(
                color = KimiComposeTheme.colors.textInvert,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        )
    }
}
