package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.order.v1.Feature
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.subscription.getFeature
import com.garnolio.kimichat.ui.LocalOnChatEvent

// Shows the feature info icon for the selected task; the banana slides feature gets no icon
// for free-level users. Without an icon a fixed spacer keeps the row layout.
@Composable
internal fun RowScope.InfoIcon(model: ChatModel) {
    // A null feature falls through to the spacer, the same as a filtered-out one.
    model.chatTasksState.getFeature()
        ?.takeIf {
            it != Feature.FEATURE_BANANA_SLIDES || !SubscriptionManager.isFreeLevel
        }?.let {
            IconContainer(
                modifier = Modifier,
                feature = it,
                model = model
            ) {
                // The click handler comes from IconContainer, so a tap only sends the feature info
                // dialog event.
                IconButton(
                    onClick = it,
                    modifier = Modifier.padding(4.dp).size(20.dp)
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Info,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                }
            }
        } ?: Spacer(Modifier.width(8.dp))
}

@Composable
private fun RowScope.IconContainer(
    modifier: Modifier = Modifier,
    feature: Feature,
    model: ChatModel,
    content: @Composable (onClick: () -> Unit) -> Unit
) {
    val onChatEvent = LocalOnChatEvent.current
    // Keyed on the event handler and the feature, so the same click lambda is reused across
    // recompositions until either changes, and the dialog always opens for the current feature.
    val onClick = remember(onChatEvent, feature) {
        {
            onChatEvent(ChatEvents.ShowFeatureInfoDialog(feature))
        }
    }
    content(onClick)
}

@Composable
internal fun getTaskDescription(model: ChatModel): String {
    val selectedTask = model.chatTasksState.selectedTask
    // Keyed on the selected task, so switching tasks builds a new derived state. Within one task,
    // the text updates only if model.taskDescription reads snapshot state.
    return remember(selectedTask) {
        derivedStateOf {
            // The agent mode of the task describes what the task does; tasks without one show no
            // description.
            model.chatTasksState.agentMode?.description.orEmpty()
        }
    }.value
}
