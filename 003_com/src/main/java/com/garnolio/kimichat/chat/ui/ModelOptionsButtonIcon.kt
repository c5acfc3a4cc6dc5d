/*
 * Draws a 40 dp model-options icon that shows or hides a tooltip on each tap.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.switch_1
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.painterResource

/**
 * The caller's modifier goes on the Icon, while the Box keeps its own fixed 40 dp size.
 */
@Composable
private fun ModelOptionsButtonIcon(
    modifier: Modifier,
    tooltipState: TooltipState,
    coroutineScope: CoroutineScope
) {
    Box(
        modifier = Modifier
            .size(40.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The click modifier comes after fillMaxSize and before the 6 dp padding, so the whole 40
        // dp box takes taps while the drawn glyph is inset to 28 dp.
        Icon(
            painterResource(Res.drawable.switch_1),
            contentDescription = "model options",
            modifier = modifier
                .fillMaxSize()
                .kimiClick {
                    // The tooltip is switched through the passed coroutine scope, because
                    // TooltipState's show and dismiss calls are suspending.
                    tooltipState.toggleVisible(coroutineScope)
                }
                .padding(6.dp),
            tint = KimiComposeTheme.colors.labelsPrimary
        )
    }
}
