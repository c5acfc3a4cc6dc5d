/*
 * Keeps one shared composable that shows a fixed notice as full-width, centred text. It uses 16 dp
 * padding, the theme's secondary label colour and its uiB2Emphasized style.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

internal object ComposableSingletonsShortCutKeyKt {
    /**
     * Being an object property, this lambda exists once and fits any no-argument composable slot.
     */
    internal val restartNotice: @Composable () -> Unit = {
        KimiText(
            text = "辅助功能权限需要重启 Kimi",
            modifier = Modifier.fillMaxWidth().padding(all = 16.dp),
            color = KimiComposeTheme.colors.labelsSecondary,
            style = KimiComposeTheme.typography.uiB2Emphasized,
            textAlign = TextAlign.Center
        )
    }
}
