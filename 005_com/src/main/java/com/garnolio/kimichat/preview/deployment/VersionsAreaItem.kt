/*
 * Renders one row of a lazy list of deployment versions. Each row shows the version label, a
 * deployed badge and a check mark, and clicking the row toggles the tooltip and asks the view
 * model to switch to that version. The badge and the check stay laid out but are made invisible
 * with zero alpha unless the row's version equals the model's published or selected version, so
 * the rows keep a steady shape.
 */
package com.garnolio.kimichat.preview.deployment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.Deployment
import com.garnolio.kimichat.chat.preview.PreviewEvents
import com.garnolio.kimichat.chat.preview.deployment.DeploymentPreviewViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check
import kimi.shared.generated.resources.okc_deployed_state
import kimi.shared.generated.resources.okc_displayed_version
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

class VersionsAreaItem(
    private val items: List<Deployment>,
    private val tooltipState: TooltipState,
    private val scope: CoroutineScope,
    private val viewModel: DeploymentPreviewViewModel,
) {

    @Composable
    fun LazyItemScope.invoke(index: Int) {
        val item = items[index]
        // The click lambda is remembered with the tooltip state, scope, view model and item as
        // keys, so it is rebuilt only when one of them changes. It first toggles the tooltip and
        // then sends a SwitchVersion event carrying this row's version.
        val modifier = Modifier.kimiClick(
            onClick = remember(tooltipState, scope, viewModel, item) {
                {
                    tooltipState.toggleVisible(scope)
                    viewModel.take(PreviewEvents.SwitchVersion(item.version))
                }
            }
        )
        // The row is at least 120 dp wide, and SpaceBetween puts the version text at the start and
        // the check icon at the end.
        Row(
            modifier
                .widthIn(min = 120.dp)
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            VersionText(item)
            Spacer(Modifier.width(8.dp))
            ItemButton(item)
        }
    }

    @Composable
    private fun VersionText(item: Deployment) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            KimiText(
                text = stringResource(Res.string.okc_displayed_version, item.version),
                style = KimiComposeTheme.typography.uiT2,
                color = KimiComposeTheme.colors.labelsPrimary,
            )
            Spacer(Modifier.width(8.dp))
            // The deployed badge is always composed. Its alpha is 1 only when this item's version
            // equals the model's published version and 0 otherwise, so it still takes up its space
            // when hidden.
            KimiText(
                text = stringResource(Res.string.okc_deployed_state),
                modifier = Modifier
                    .alpha(if (item.version == viewModel.model.publishedVersion == true) 1f else 0f)
                    .background(
                        KimiComposeTheme.colors.othersKMBlue10,
                        RoundedCornerShape(4.dp)
                    )
                    .padding(horizontal = 4.dp, vertical = 1.dp),
                style = KimiComposeTheme.typography.uiC1,
                color = KimiComposeTheme.colors.colorsKMBlue
            )
        }
    }

    @Composable
    private fun ItemButton(item: Deployment) {
        // The check mark is drawn at alpha 1 only for the version that equals the model's selected
        // version. On every other row it is invisible but still sized at 22 dp.
        Icon(
            painter = painterResource(Res.drawable.check),
            contentDescription = "icon",
            modifier = Modifier
                .alpha(if (item.version == viewModel.model.selectedVersion == true) 1f else 0f)
                .padding(start = 4.dp)
                .size(22.dp),
            tint = KimiComposeTheme.colors.colorsKMBlue
        )
    }
}
