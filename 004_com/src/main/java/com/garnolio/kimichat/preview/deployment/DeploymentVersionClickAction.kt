@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.garnolio.kimichat.preview.deployment

import androidx.compose.material3.TooltipState
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.Deployment
import com.garnolio.kimichat.chat.preview.PreviewEvents
import com.garnolio.kimichat.chat.preview.deployment.DeploymentPreviewViewModel
import com.garnolio.kimichat.ui.components.toggleVisible
import kotlinx.coroutines.CoroutineScope

/**
 * Tap on a row of the version list: the list closes on the same tap, and the tapped version
 * becomes the selected one.
 */
internal class DeploymentVersionClickAction(
    private val tooltipState: TooltipState,
    private val coroutineScope: CoroutineScope,
    private val viewModel: DeploymentPreviewViewModel,
    private val deployment: Deployment,
) : () -> Unit {
    override fun invoke() {
        // Toggling closes the list only because this tap comes from inside the open list. The same
        // call on a closed tooltip would open it.
        tooltipState.toggleVisible(coroutineScope)
        viewModel.take(PreviewEvents.SwitchVersion(deployment.version))
    }
}
