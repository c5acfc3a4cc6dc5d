/*
 * Turns a click on an uploaded file item into a resend event, and shows the edit tooltip once,
 * storing a flag in user key-value storage so later calls with the same key skip it.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.material3.TooltipState
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.ui.singleClickAction
import com.garnolio.kimichat.ui.components.setVisible
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A plain () -> Unit, so it fits any click lambda; singleClick routes the event through
 * singleClickAction.
 */
private class ImageItemClickAction(
    private val singleClick: Boolean,
    private val onChatEvent: (ChatEvents) -> Unit,
    private val item: FileUploadInfo
) : () -> Unit {
   override   operator fun invoke() {
        if (singleClick) {
            singleClickAction {
                onChatEvent(ChatEvents.SendFileOpt(ChatEvents.SendFileOpt.ResendFile(item)))
            }
        } else {
            onChatEvent(ChatEvents.SendFileOpt(ChatEvents.SendFileOpt.ResendFile(item)))
        }
    }
}

// Shows the edit tooltip once per user, hiding it again after 30 seconds or on cancellation.
private suspend fun CoroutineScope.showEditTooltip(
    shownKey: String,
    editedKey: String,
    enableEdit: Boolean,
    fromPC: Boolean,
    tooltipState: TooltipState
) {
    // Either stored flag being true suppresses the tooltip for good.
    if (KimiKV.user.getBoolean(shownKey, false).not() && KimiKV.user.getBoolean(editedKey, false).not() && enableEdit && !fromPC) {
        delay(300L)
        // show() suspends, so launching it lets the flag be stored and the timer start at once.
        launch {
            tooltipState.show()
        }
        KimiKV.user.putBoolean(shownKey, true)
        try {
            delay(30L * 1000L)
            launch {
                setVisible(tooltipState, false)
            }
        } catch (e: CancellationException) {
            setVisible(tooltipState, false)
        }
    }
}
