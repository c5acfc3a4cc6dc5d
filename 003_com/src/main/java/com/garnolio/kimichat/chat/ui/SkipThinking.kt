/*
 * Draws a rounded, outlined "skip thinking" text button, and a wrapper that shows it only while
 * the chat model holds a skip callback. FakeSkipThinking reads model.skipThinkingEvent during
 * composition. When it is set, the wrapper draws the button with it as the click handler and sets
 * skipThinkingAlpha to 0; otherwise it sets the alpha to 1. The alpha is written as a side effect
 * of composing, so it is rewritten on each recomposition.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.skip_thinking

import org.jetbrains.compose.resources.stringResource

@Composable
fun SkipThinking(modifier: Modifier, onClick: () -> Unit) {
    // The Spacer is a sibling emitted into the caller's layout, so inside FakeSkipThinking's
    // Column it puts a 12dp gap above the button.
    Spacer(modifier = Modifier.height(12.dp))
    // Padding comes last, so the border, background and click target all enclose the 12dp by 8dp
    // padding around the text.
    KimiText(
        text = stringResource(Res.string.skip_thinking),
        modifier = modifier
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(10.dp))
            .background(KimiComposeTheme.colors.bgPrimary, RoundedCornerShape(10.dp))
            .kimiClick(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        color = KimiComposeTheme.colors.labelsPrimary,
        style = KimiComposeTheme.typography.uiB2
    )
}

@Composable
fun FakeSkipThinking(modifier: Modifier, model: ChatModel) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Because `also` returns the non-null callback, the elvis `run` branch runs only when
        // skipThinkingEvent is null.
        model.skipThinkingEvent?.also {
            model.skipThinkingAlpha = 0f
            SkipThinking(
                modifier = Modifier.padding(start = 16.dp, bottom = 16.dp),
                onClick = it
            )
        } ?: run {
            model.skipThinkingAlpha = 1f
        }
    }
}
