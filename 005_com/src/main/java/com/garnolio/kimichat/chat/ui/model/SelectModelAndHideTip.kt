/*
 * Sends a select-model event, hides the model tip after a short pause, then hands the model to the
 * click callback.
 */
package com.garnolio.kimichat.chat.ui.model

import androidx.compose.material3.TooltipState

import com.garnolio.kimi.proto.kimi.config.v1.Model
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.components.setVisible

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun selectModelAndHideTip(
    onChatEvent: (Event) -> Unit,
    model: Model,
    selectModelTipsState: TooltipState,
    tooltipScope: CoroutineScope,
    onModelClick: (Model) -> Unit
) {
    onChatEvent.invoke(ChatEvents.SelectModel(model))
    // Cancellation during this wait leaves the tip visible and skips onModelClick.
    delay(100L)
    selectModelTipsState.setVisible(tooltipScope, false)
    onModelClick(model)
}
