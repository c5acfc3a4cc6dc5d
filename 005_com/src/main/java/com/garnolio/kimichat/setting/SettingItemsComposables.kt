/*
 * Two private composables draw keyboard-shortcut labels as single centred lines in the inverted
 * text colour. Both use the uiT2 style, which shrinks in steps to fit the space it is given. The
 * key names come from kimiGetKeyText for the native key codes of left Alt and Space.
 */
package com.garnolio.kimichat.setting

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.common.kimiGetKeyText
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.setting_desktop_launcher_shortcut

import org.jetbrains.compose.resources.stringResource

@Composable
private fun DesktopLauncherShortcutText() {
    // Unlike the lookup in AltSpaceShortcutText, this one is not remembered, so it runs again on
    // every recomposition before it fills the localized string's placeholder.
    val alt = kimiGetKeyText(Key.AltLeft.nativeKeyCode)
    // The font steps down from the uiT2 size and never goes above it, so with maxLines = 1 a long
    // translation shrinks instead of wrapping.
    KimiText(
        stringResource(Res.string.setting_desktop_launcher_shortcut, alt),
        autoSize = TextAutoSize.StepBased(maxFontSize = KimiComposeTheme.typography.uiT2.fontSize),
        color = KimiComposeTheme.colors.textInvert,
        style = KimiComposeTheme.typography.uiT2,
        fontWeight = FontWeight.W500,
        textAlign = TextAlign.Center,
        maxLines = 1,
        modifier = Modifier.fillMaxSize().padding(horizontal = 2.dp),
    )
}

@Composable
private fun AltSpaceShortcutText() {
    // With no keys, remember builds the "<Alt name> + <Space name>" text once, and it stays fixed
    // while this composable remains in the tree.
    val shortcut = remember {
        buildString {
            append(kimiGetKeyText(Key.AltLeft.nativeKeyCode))
            append(" + ")
            append(kimiGetKeyText(Key.Spacebar.nativeKeyCode))
        }
    }
    KimiText(
        shortcut,
        autoSize = TextAutoSize.StepBased(maxFontSize = KimiComposeTheme.typography.uiT2.fontSize),
        color = KimiComposeTheme.colors.textInvert,
        style = KimiComposeTheme.typography.uiT2,
        fontWeight = FontWeight.W500,
        textAlign = TextAlign.Center,
        maxLines = 1,
        modifier = Modifier.fillMaxSize().padding(horizontal = 2.dp),
    )
}
