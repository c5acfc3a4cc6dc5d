package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ai_generated_content_tips
import org.jetbrains.compose.resources.stringResource

/**
 * The "content is AI generated" notice shown under an answer: one centred line of small
 * tertiary text across the full width.
 */
@Composable
fun AiTips(modifier: Modifier = Modifier) {
    // fillMaxWidth is chained after the caller's modifier, so padding or width limits the caller
    // sets apply first and the text fills what remains.
    KimiText(
        text = stringResource(Res.string.ai_generated_content_tips),
        modifier = modifier.fillMaxWidth(),
        color = KimiComposeTheme.colors.labelsTertiary,
        textAlign = TextAlign.Center,
        style = KimiComposeTheme.typography.uiC1
    )
}
