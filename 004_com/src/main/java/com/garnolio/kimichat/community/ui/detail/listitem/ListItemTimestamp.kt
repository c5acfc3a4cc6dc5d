package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.generated_by_ai
import org.jetbrains.compose.resources.stringResource

/**
 * AI generation disclaimer text.
 */
internal val timestampSlot: @Composable () -> Unit = {
    KimiText(
        text = stringResource(Res.string.generated_by_ai),
        modifier = Modifier.padding(12.dp),
        color = KimiComposeTheme.colors.labelsTertiary,
        textAlign = TextAlign.Center,
        style = KimiComposeTheme.typography.uiB2,
    )
}
