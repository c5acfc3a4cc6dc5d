package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

/**
 * Full-width centered hint with 16dp padding in the secondary label color. The text is a fixed
 * string literal, so it does not change with the I18NSwitch language.
 */
private val shortCutKeyHint: @Composable () -> Unit = {
    KimiText(
        text = "辅助功能权限需要重启 Kimi",
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        color = KimiComposeTheme.colors.labelsSecondary,
        textAlign = TextAlign.Center,
        style = KimiComposeTheme.typography.uiB2Emphasized,
    )
}
