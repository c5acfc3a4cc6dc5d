/*
 * Keeps the ice-break dialog's data and decides whether the dialog may be shown. On first startup,
 * updateFirstStartUp loads the first batch into breakIceDialogInfo and, in parallel, prefetches a
 * next batch that requestIceBreakCaseData later hands out instead of calling the API.
 * dialogCanDisplay combines the in-memory startup flag, two persisted flags and non-empty data,
 * and updateDialogDisplay and updateMessageSend set those persisted flags.
 */
package com.garnolio.kimichat.manager

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.garnolio.kimichat.api.IceBreakApiService
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.growth.icebreak.IceBreakerPopups
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "IceBreakDialogManager"

private const val KEY_ICE_BREAK_MESSAGE_SEND = "kimi_cache_message_send"
private const val KEY_ICE_BREAK_DIALOG_DISPLAY = "kimi_cache_break_dialog_display"

object IceBreakDialogManager {
    var breakIceDialogInfo = IceBreakerPopups()
    private var firstStartup = false // 是否首次启动
    private val showBreakIceDialogState = KimiMutableState(false)
    var showBreakIceDialog by showBreakIceDialogState

    // 读取始终来自 KV，写入同时更新 KV 与字段
    private var hasSendMessage: Boolean = false
        get() = KimiKV.default.getBoolean(KEY_ICE_BREAK_MESSAGE_SEND, false)
        set(value) {
            KimiKV.default.putBoolean(KEY_ICE_BREAK_MESSAGE_SEND, value)
            field = value
        }
    private var dialogDisplay: Boolean = false
        get() = KimiKV.default.getBoolean(KEY_ICE_BREAK_DIALOG_DISPLAY, false)
        set(value) {
            KimiKV.default.putBoolean(KEY_ICE_BREAK_DIALOG_DISPLAY, value)
            field = value
        }

    /**
     * A batch fetched ahead by [prefetchIceBreakCases]; handed out once, to the first request whose
     * excluded ids it does not clash with.
     */
    private var prefetchedCases: IceBreakerPopups? = null

    /**
     * 请求弹框数据
     */
    fun requestIceBreakCaseData(
        excludeIds: List<Int> = listOf(),
        size: Int = 4,
        block: (dialogRsp: IceBreakerPopups) -> Unit = {}
    ) {
        mainScope.launch {
            // The prefetched batch is used only when excludeIds is non-empty and none of its items
            // are in it; e.g. excludeIds [1,2] with cached ids [3,4] reuses it, while a cached id
            // 2 or an empty excludeIds falls through to a network request.
            val prefetched = prefetchedCases?.takeIf { cached ->
                cached.isNotEmpty() && excludeIds.isNotEmpty() && cached.items.none { it.id in excludeIds }
            }
            if (prefetched != null) {
                // Cleared before use so the same batch is never returned twice.
                prefetchedCases = null
                block(prefetched)
                return@launch
            }
            val data = IceBreakApiService.queryIceBreakCase(excludeIds, size).data
            // A null response yields an empty IceBreakerPopups, which makes dialogCanDisplay
            // return false once stored.
            block(data ?: IceBreakerPopups())
        }
    }

    /**
     * 弹框是否可以展示
     * 条件1：首次启动
     * 条件2：弹框数据不为空
     * 条件3：未发送过消息
     * 条件4：dialog未展示
     */
    fun dialogCanDisplay(): Boolean {
        Log.d(TAG) {
            "dialogPreShow 首次启动:$firstStartup  发送过消息:$hasSendMessage " +
                "dialog展示过：$dialogDisplay"
        }
        // hasSendMessage and dialogDisplay are read from KV on each call, so they persist across
        // launches, while firstStartup lives only in memory.
        val canDisplay = firstStartup
            && !hasSendMessage
            && !dialogDisplay
            && breakIceDialogInfo.isNotEmpty()
        return canDisplay
    }

    fun updateFirstStartUp(value: Boolean) {
        firstStartup = value
        if (firstStartup) {
            requestIceBreakCaseData(block = { breakIceDialogInfo = it })
            // 异步预取
            mainScope.launch {
                prefetchIceBreakCases()
            }
        }
    }
    /**
     * Fetches the batch after the first one, so the dialog's first "change" tap needs no request.
     * Waits briefly for the first batch so its ids can be excluded.
     */
    private suspend fun prefetchIceBreakCases() {
        var waited = 0L
        // Polls every 200 ms for at most 5000 ms, which is at most 25 checks, until the first
        // request fills breakIceDialogInfo; if it is still empty, no prefetch happens.
        while (breakIceDialogInfo.isEmpty() && waited < 5_000L) {
            delay(200L)
            waited += 200L
        }
        val shownIds = breakIceDialogInfo.items.map { it.id }
        if (shownIds.isEmpty()) return
        prefetchedCases = IceBreakApiService.queryIceBreakCase(shownIds, 4).data
    }

    fun updateDialogDisplay() {
        dialogDisplay = true
    }
    fun updateMessageSend() {
        hasSendMessage = true
    }
}
