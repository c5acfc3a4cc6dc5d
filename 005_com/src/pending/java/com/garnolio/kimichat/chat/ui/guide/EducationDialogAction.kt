/*
 * Routes an education dialog button press after a 300 ms pause and takes the first case that
 * matches. A link action opens its value as a deep link, and a scenario action goes to
 * handleScenarioClick. Two named dialogs open fixed deep links, and everything else is logged and
 * handled as a scenario.
 */
package com.garnolio.kimichat.chat.ui.guide

import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Action
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Popup
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.education.EducationManager
import com.garnolio.kimichat.route.KimiRouter

import kotlinx.coroutines.delay

internal suspend fun educationDialogAction(
    button: Popup.Button,
    router: KimiRouter,
    viewModel: ChatScreenViewModel,
    dialog: EducationManager.DialogShowItem
) {
    // Cancelling the calling coroutine during this pause skips all routing.
    delay(300)
    // A matching type with an empty value falls through, so such a button can still reach the
    // named-dialog or final branch.
    if (button.action.type == Action.Type.TYPE_LINK && button.action.value.isNotEmpty()) {
        router.handleDeepLink(button.action.value)
    } else if (button.action.type == Action.Type.TYPE_SCENARIO && button.action.value.isNotEmpty()) {
        handleScenarioClick(button,viewModel)
    } else if (dialog.name == "d112025android") {
        router.handleDeepLink("kimi://page?name=chat&create_new=true&kimiplus_id=promo")
    } else if (dialog.name == "BlackFriday2025Mobile") {
        router.handleDeepLink("kimi://page?name=chat&create_new=true&kimiplus_id=sale&from=popup")
    } else {
        Log.d("EducationDialogs") {" 当前场景：${button.scenario}"}
        handleScenarioClick(button,viewModel)
    }
}
