/*
 * Shows the settings web page for the current claw bot inside a full-screen drag-to-close sheet.
 * The sheet is visible only while showBotSetting is true and the bot id is non-empty. Dismissing
 * it clears that flag and asks KimiClawManager to update bots. The page is keyed by open time and
 * bot id, hides the keyboard on entry and passes a centred circular loader as its content.
 */
package com.garnolio.kimichat.com.moonshot.kimichat.chat.ui.kimiclaw

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.data.KimiClawManager
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState
import com.garnolio.kimichat.webview.WebPage

@Composable
fun KimiClawSetting(model: ChatModel) {
    val bot = model.currentClawBot

    // Remembered per model so the lambda keeps its identity across recompositions; clearing the
    // flag hides the sheet before the bot list is updated.
    val onClose = remember(model) {
        {
            model.kimiClawState = model.kimiClawState.copy(showBotSetting = false)
            KimiClawManager.updateBots()
        }
    }
    val onDismiss = remember(onClose) {
        {
            onClose()
        }
    }

    // An empty bot id keeps the sheet hidden even when showBotSetting is true.
    val state = rememberDraggableToCloseState(
        visible = model.kimiClawState.showBotSetting && bot.id.isNotEmpty(),
    )

    // The settings page takes the full screen, so the sheet has no top gap.
    DraggableToClose(
        state = state,
        paddingTop = 0.dp,
        onDismissRequest = onDismiss
    ) {
        val botId = bot.id
        // Timestamp taken once per bot so the page key changes whenever another bot is opened
        val openTime = remember(botId) { currentTimeMillis() }
        val settingUrl = KimiClawManager.getKimiClawSettingPageUrl(botId = botId)
        // Keyed on Unit, so the keyboard is hidden once each time this content enters composition,
        // not again on later recompositions.
        LaunchedEffect(Unit) {
            model.setKeyboard(false)
        }
        // Switching to another bot id gives a new openTime as well, so the key always differs from
        // the previous bot's key.
        WebPage(
            modifier = Modifier.fillMaxSize(),
            key = "${openTime}_${bot.id}",
            url = settingUrl,
            content = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    // Placed in the page's content slot, centred in a full-size box.
                    LoadingContent(
                        modifier = Modifier.size(24.dp),
                        type = LoadingType.Circle
                    )
                }
            }
        )
    }
}
