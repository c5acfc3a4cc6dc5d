/*
 * Shows the model-switch tooltip if the view model asks for it, records it as shown, and hides it
 * 3.5 seconds later.
 */
package com.garnolio.kimichat.chat.ui.model

import androidx.compose.material3.TooltipState

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.components.setVisible

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun runModelSwitchTip(
    chatVM: ChatModel,
    selectModelTipsState: TooltipState,
    tooltipScope: CoroutineScope
) {
    if (chatVM.showModelSwitchTip) {
        selectModelTipsState.setVisible(tooltipScope, true)
    }
    // The hide after the delay runs whether or not the tip was shown.
    chatVM.onModelSwitchTipShown()
    delay(3500L)
    selectModelTipsState.setVisible(tooltipScope, false)
}
