/*
 * Composable lambda that draws a 20 dp "more" icon tinted labelsPrimary and toggles the given
 * tooltip state when clicked. The caller supplies both the tooltip state and the coroutine scope,
 * and each click passes them to toggleVisible.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.foundation.layout.size
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.composables.core.Icon
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.kimiClick

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.more

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.painterResource

internal class SnippetMoreButton(
    private val tooltipState: TooltipState,
    private val scope: CoroutineScope
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = Unit.run {
        val modifier = Modifier.size(20.dp).kimiClick {
            // Passes scope because TooltipState's show and dismiss are suspend calls that cannot
            // run directly in a click callback.
            tooltipState.toggleVisible(scope)
        }
        // contentDescription is null, so accessibility services get no label for this icon.
        Icon(
            painter = painterResource(Res.drawable.more),
            contentDescription = null,
            modifier = modifier,
            tint = KimiComposeTheme.colors.labelsPrimary
        )
    }

}
