/*
 * Draws a one-line progress label on a rounded fill that toggles a tooltip when tapped, but only
 * while selected; when not selected, the label stays laid out but is collapsed and invisible.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import com.garnolio.kimichat.ui.components.toggleVisible
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.okc_ultra_agent_progress

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.stringResource

internal class UltraAgentProgressTip(
    private val selected: Boolean,
    private val tooltipState: TooltipState,
    private val scope: CoroutineScope
) {
    @Composable
    operator fun invoke() {
        // When not selected, the width is capped at 1dp and alpha is 0, so the label keeps its
        // slot in the layout but cannot be seen; Dp.Unspecified removes the cap when selected.
        val modifier = Modifier
            .widthIn(max = if (selected) Dp.Unspecified else 1.dp)
            .alpha(if (selected) 1.0f else 0.0f)
            .background(
                color = KimiComposeTheme.colors.fillsF1,
                shape = RoundedCornerShape(4.dp)
            )
            .then(
                if (selected) {
                    // Keyed on tooltipState and scope so the same click lambda is reused across
                    // recompositions until either changes.
                    val onClick = remember(tooltipState, scope) {
                        { tooltipState.toggleVisible(scope) }
                    }
                    Modifier.kimiClick(onClick = onClick)
                } else {
                    // An unselected label gets no click handler, so taps on it do nothing.
                    Modifier
                }
            )
            .padding(horizontal = 4.dp, vertical = 1.dp)
        // The padding comes after the background in the chain, so the rounded fill also covers the
        // padded area around the text.
        KimiText(
            text = stringResource(Res.string.okc_ultra_agent_progress),
            modifier = modifier,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiC1.copy(
                color = KimiComposeTheme.colors.labelsTertiary
            ),
        )
    }
}
