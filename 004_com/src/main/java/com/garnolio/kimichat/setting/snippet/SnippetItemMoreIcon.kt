/*
 * Draws a 20 dp "more" icon tinted with the theme's primary label color, clickable through
 * kimiClick with a SnippetItemMoreAction built from the constructor's tooltip state and scope.
 * Being a @Composable () -> Unit itself, an instance can fill any composable lambda slot.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.foundation.layout.size
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.composables.core.Icon
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.more

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.painterResource

/** Clickable "more" icon of a snippet row. */
internal class SnippetItemMoreIcon(
    private val tooltipState: TooltipState,
    private val scope: CoroutineScope,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            painter = painterResource(Res.drawable.more),
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .kimiClick(onClick = remember(tooltipState, scope) {
                    // Keyed on both captured values, so the same action instance survives
                    // recompositions and is rebuilt only when the tooltip state or scope changes.
                    SnippetItemMoreAction(tooltipState, scope)
                }),
            tint = KimiComposeTheme.colors.labelsPrimary,
        )
    }
}
