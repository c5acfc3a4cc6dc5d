/*
 * Builds one row of a more-actions panel: a model icon and label on the left, and a model/agent
 * switch pushed to the right edge. The row and the switch share one persistent tooltip state, so
 * tapping the row toggles the same tooltip the switch shows. Each tap also reports the current
 * model or agent name to ChatTracker. The same selectability flag is passed to the row's click
 * modifier and to the switch config as contentClickable.
 */
package com.garnolio.kimichat.chat.ui.moreaction

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.composeunstyled.Icon
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.model.ModelAgentSwitch
import com.garnolio.kimichat.chat.ui.model.ModelAgentSwitchFrom
import com.garnolio.kimichat.chat.ui.model.rememberModelAgentSwitchConfig
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.data.config.isAgent
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClickable
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.toggleVisible
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.model
import kimi.shared.generated.resources.more_actions_model
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun ModelFeatureItem(model: ChatModel) {
    // A persistent tooltip stays open until it is toggled or dismissed, rather than hiding after a
    // timeout.
    val state = rememberTooltipState(isPersistent = true)
    val scope = rememberCoroutineScope()
    // Recomputed on every recomposition, with no remember.
    val modelOrAgentCanSelect = model.modelOrAgentCanSelect()
    // Keyed on state, scope and model, so the lambda is rebuilt whenever any of them changes.
    val onClick = remember(state, scope, model) {
        {
            state.toggleVisible(scope)
            // The name is read at click time. For an agent task it is the agent mode's name, or an
            // empty string when agentMode is null; otherwise it is the selected model's name.
            val name = if (model.chatTasksState.selectedTask.isAgent()) {
                model.chatTasksState.agentMode?.displayName ?: ""
            } else {
                model.selectedModel.displayName
            }
            ChatTracker.morePanelModelToggleClick(name)
        }
    }
    Row(
        modifier = Modifier
            .kimiClickable(modelOrAgentCanSelect, onClick = onClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(Res.drawable.model),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = KimiComposeTheme.colors.labelsPrimary
        )
        Spacer(modifier = Modifier.width(6.dp))
        KimiText(
            text = stringResource(Res.string.more_actions_model),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiT2Emphasized
        )
        // The weighted spacer takes up the leftover width, which pushes the switch to the end of
        // the row.
        Spacer(Modifier.weight(1f))

        ModelAgentSwitch(
            model = model,
            tooltipState = state,
            config = rememberModelAgentSwitchConfig(
                from = ModelAgentSwitchFrom.MorePanel,
                contentClickable = modelOrAgentCanSelect,
                titleArrowSpacing = 4.dp
            )
        )
    }
}
