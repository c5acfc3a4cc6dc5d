/*
 * Decides whether the ice-break popup may show, and fetches its content. On first startup,
 * updateFirstStartUp loads popup cases into breakIceDialogInfo and, after one second, emits a
 * chat-history refresh event. dialogCanDisplay then requires four things: first startup, no
 * message sent yet, popup not shown before, and non-empty data. The sent and shown flags live in
 * KimiKV, so they outlast restarts, while firstStartup is held only in memory. Compose readers of
 * showBreakIceDialog recompose when it changes.
 */
package com.garnolio.kimichat.common.manager

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.api.IceBreakApiService
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.icebreak.IceBreakPopItem
import com.garnolio.kimichat.icebreak.IceBreakerPopups
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object IceBreakDialogManager {

    private const val TAG = "IceBreakDialogManager"
    private var firstStartup = false

    private const val KEY_ICE_BREAK_MESSAGE_SEND = "kimi_cache_message_send"
    /**
     * Reads and writes go to KimiKV under its key with a default of false, so the flag persists
     * across launches.
     */
    private var hasSendMessage: Boolean = false
        get() = KimiKV.default.getBoolean(KEY_ICE_BREAK_MESSAGE_SEND, false)
        set(value) {
            KimiKV.default.putBoolean(KEY_ICE_BREAK_MESSAGE_SEND, value)
            field = value
        }

    private const val KEY_ICE_BREAK_DIALOG_DISPLAY = "kimi_cache_break_dialog_display"
    /**
     * Also stored in KimiKV, so once the popup has been shown it stays shown for later launches.
     */
    private var dialogDisplay: Boolean = false
        get() = KimiKV.default.getBoolean(KEY_ICE_BREAK_DIALOG_DISPLAY, false)
        set(value) {
            KimiKV.default.putBoolean(KEY_ICE_BREAK_DIALOG_DISPLAY, value)
            field = value
        }

    var showBreakIceDialog by mutableStateOf(false)
    /**
     * Stays an empty default until the request started by updateFirstStartUp returns, so
     * dialogCanDisplay is false until then.
     */
    var breakIceDialogInfo: IceBreakerPopups = IceBreakerPopups()

    /**
     * excludeIds and size go straight to the service, and block runs inside the launched coroutine
     * only after the request completes.
     */
    fun requestIceBreakCaseData(
        excludeIds: List<Int> = emptyList(),
        size: Int = 4,
        block: (IceBreakerPopups) -> Unit = {}
    ) {
        kimiScope.launch {
            // A null response body falls back to an empty IceBreakerPopups, so block always
            // receives a value.
            // The service answers with the growth.icebreak model; copy it into this package's model.
            val data = IceBreakApiService.queryIceBreakCase(excludeIds, size).data
            block(
                data?.let { popups ->
                    IceBreakerPopups(
                        popups.items.map { item ->
                            IceBreakPopItem(
                                id = item.id,
                                emoji = item.emoji,
                                groupName = item.groupName,
                                title = item.title,
                                prompt = item.prompt,
                            )
                        }
                    )
                } ?: IceBreakerPopups()
            )
        }
    }

    fun dialogCanDisplay(): Boolean {
        Log.d(TAG) {
            "dialogPreShow 首次启动:$firstStartup  发送过消息:$hasSendMessage dialog展示过：$dialogDisplay"
        }
        // Every condition must hold; for example, a first startup where a message was already sent
        // gives false.
        return firstStartup && !hasSendMessage && !dialogDisplay && breakIceDialogInfo.isNotEmpty()
    }

    fun updateFirstStartUp(isFirstStartUp: Boolean) {
        firstStartup = isFirstStartUp
        if (firstStartup) {
            requestIceBreakCaseData {
                breakIceDialogInfo = it
            }
            // This delay does not wait for the case request, so the refresh event may fire before
            // breakIceDialogInfo is filled.
            kimiScope.launch {
                delay(1000)
                KimiEventBusCore.emit(KimiEventKeys.REFRESH_CHAT_HISTORY, Unit)
            }
        }
    }

    fun updateDialogDisplay() {
        // This setter and updateMessageSend only ever set true, and nothing in this object resets
        // either flag.
        dialogDisplay = true
    }

    fun updateMessageSend() {
        hasSendMessage = true
    }


}
