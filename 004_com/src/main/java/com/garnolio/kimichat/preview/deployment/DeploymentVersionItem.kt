/*
 * Renders one row of a lazy list of deployment versions, called as a function with the row's
 * index. The left side shows the version label and a published badge, and the right side shows a
 * check icon. Both marks compare the row's version with viewModel.model, so rows follow the
 * current published and selected versions. Taps go to a DeploymentVersionClickAction built from
 * the tooltip state, the coroutine scope, the view model and the row's deployment.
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
import com.garnolio.kimichat.chat.preview.deployment.DeploymentPreviewViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check
import kimi.shared.generated.resources.okc_deployed_state
import kimi.shared.generated.resources.okc_displayed_version
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Holds the inputs shared by every row, so a list can keep one instance and invoke it once per
 * index.
 */
internal class DeploymentVersionItem(
    private val items: List<Deployment>,
    private val tooltipState: TooltipState,
    private val coroutineScope: CoroutineScope,
    private val viewModel: DeploymentPreviewViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Throws IndexOutOfBoundsException when index is outside items, so the list's item count
        // must match items.size.
        val deployment = items[index]
        // Keyed on all four inputs, so the action is rebuilt only when one of them changes, for
        // example when a slot is reused for another deployment; otherwise the same instance
        // survives recomposition.
        val onClick =
            remember(
                tooltipState,
                coroutineScope,
                viewModel,
                deployment,
            ) {
                DeploymentVersionClickAction(
                    tooltipState,
                    coroutineScope,
                    viewModel,
                    deployment,
                )
            }
        // widthIn keeps each row at least 120 dp wide even for short version labels, and
        // SpaceBetween pushes the check icon to the far end.
        Row(
            Modifier
                .kimiClick(onClick = onClick)
                .widthIn(min = 120.dp)
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The version is passed as the format argument of the okc_displayed_version string
                // resource.
                KimiText(
                    text =
                        stringResource(
                            Res.string.okc_displayed_version,
                            deployment.version,
                        ),
                    style = KimiComposeTheme.typography.uiT2,
                    color = KimiComposeTheme.colors.labelsPrimary,
                )
                Spacer(Modifier.width(8.dp))
                // The badge keeps its space but is only visible for the published version
                KimiText(
                    text = stringResource(Res.string.okc_deployed_state),
                    modifier =
                        Modifier
                            .alpha(if (deployment.version == viewModel.model.publishedVersion) 1F else 0F)
                            .background(
                                color = KimiComposeTheme.colors.othersKMBlue10,
                                shape = RoundedCornerShape(4.dp),
                            ).padding(
                                horizontal = 4.dp,
                                vertical = 1.dp,
                            ),
                    color = KimiComposeTheme.colors.colorsKMBlue,
                    style = KimiComposeTheme.typography.uiC1,
                )
            }
            Spacer(Modifier.width(8.dp))
            // Like the badge, the check is still laid out at alpha 0 when this row is not the
            // selected version, so a row keeps the same width whether or not it is selected.
            Icon(
                painter = painterResource(Res.drawable.check),
                contentDescription = "icon",
                modifier =
                    Modifier
                        .alpha(if (deployment.version == viewModel.model.selectedVersion) 1F else 0F)
                        .padding(start = 4.dp)
                        .size(22.dp),
                tint = KimiComposeTheme.colors.colorsKMBlue,
            )
        }
    }
}
