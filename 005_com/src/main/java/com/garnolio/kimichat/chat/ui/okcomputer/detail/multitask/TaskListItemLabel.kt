/*
 * Renders a one-line progress label from the okc_ultra_agent_progress string on a rounded fill.
 * While selected, it shows in full and a click toggles the given tooltip. Otherwise it stays in
 * composition but is invisible and does not respond to clicks.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TooltipState
import com.garnolio.kimichat.ui.components.toggleVisible
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.okc_ultra_agent_progress

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.stringResource

@Composable
private fun TaskListItemLabel(selected: Boolean, tooltipState: TooltipState, scope:CoroutineScope) {
    // Unselected labels collapse to 1.dp and are fully transparent
    val width = if (selected) Dp.Unspecified else 1.dp
    // Modifier order matters here: alpha comes before background, so the fill fades too, and
    // background and kimiClick come before padding, so the fill and the tap area include the 4.dp
    // by 1.dp inset. widthIn with Dp.Unspecified sets no cap, and the click lambda is remembered
    // per tooltipState and scope so recomposition reuses it.
    KimiText(
        text = stringResource(resource = Res.string.okc_ultra_agent_progress),
        modifier = Modifier
            .widthIn(max = width)
            .alpha(if (selected) 1f else 0f)
            .background(
                KimiComposeTheme.colors.fillsF1,
                shape = RoundedCornerShape(4.dp)
            )
            .then(if (selected) Modifier.kimiClick(onClick = remember(tooltipState, scope) { { tooltipState.toggleVisible(scope) } }) else Modifier)
            .padding(
                horizontal = 4.dp,
                vertical = 1.dp
            ),
        maxLines = 1,
        style = KimiComposeTheme.typography.uiC1.copy(
            color = KimiComposeTheme.colors.labelsTertiary
        )
    )

}
