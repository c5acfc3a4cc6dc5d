/*
 * Holds the chat bottom bar's helpers: the input hint, a close button for edit mode, and the send
 * action. getInputHint checks the network to pick between the model's hint and an offline message.
 * ExitEditMessageBtn sends ExitEditMessage on both an icon tap and system back. doSend runs its
 * checks in order, and the first match returns early: hidden failed uploads, then the debug
 * command, then an edit or a normal send.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.EnhancedPrompt
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.setting.debug.openDebugFloatButton
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.utils.currentNetwork
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close_f
import kimi.shared.generated.resources.network_unavailable
import org.jetbrains.compose.resources.painterResource

/**
 * While connected, returns the model's hint unchanged; offline, returns a prompt holding only the
 * network-unavailable text, so any suggestion is replaced.
 */
fun getInputHint(model: ChatModel): EnhancedPrompt {
    return if (currentNetwork.isConnected) {
        model.inputHintPrompt
    } else {
        EnhancedPrompt(
            prompt = getStringResource(Res.string.network_unavailable)
        )
    }
}

@Composable
private fun ExitEditMessageBtn() {
    val onEvent = LocalOnChatEvent.current
    Box(Modifier.height(56.dp), contentAlignment = Alignment.Center) {
        // Keyed on onEvent so BackHandler keeps the same lambda across recompositions unless the
        // event handler changes.
        val onBack =  remember(onEvent) {{ onEvent(ChatEvents.ExitEditMessage) } }
        BackHandler (block = onBack)
        Icon(
            painterResource(Res.drawable.close_f),
            null,
            modifier = Modifier.padding(end = 8.dp).size(28.dp)
                .kimiClick(onClick = remember(onEvent) { { onEvent(ChatEvents.ExitEditMessage) } }),
            tint = KimiComposeTheme.colors.labelsQuaternary
        )
    }
}

fun doSend(model: ChatModel, onEvent: (Event) -> Unit) {
    // A failed image upload scrolled out of view blocks sending; scroll to it instead
    val errorImageIndex = model.fileModel.firstUnVisibleUploadFailedImageIndex
    // A negative index means no match; any index from 0 up becomes the scroll offset and the send
    // is skipped.
    if (errorImageIndex >= 0) {
        model.inputBarScrollOffset = errorImageIndex
        return
    }
    // Only in the test environment; the check trims and ignores case, so " /DEBUG " matches and
    // opens the debug button instead of sending.
    if (AppEnv.isTest() && model.inputText.trim().toString().equals("/debug", true)) {
        openDebugFloatButton()
        return
    }

    // Edit mode with an empty message id falls through to a normal send.
    if (model.isEditMessageMode && model.currentEditMessage.data.id.isNotEmpty()) {
        onEvent(ChatEvents.SendEditMessage(model.currentEditMessage, model.inputText))
    } else {
        onEvent(
            ChatEvents.Send(
                model.inputText,
                sendBy = ChatEvents.SendBy.SendBtn,
            ) { success ->
                if (success) {
                    // Runs only when the send callback reports success, so text from a failed send
                    // stays in the box.
                    model.inputText = ""
                }
            }
        )
    }
}
