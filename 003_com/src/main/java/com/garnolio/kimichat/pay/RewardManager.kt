/*
 * Runs the chat tipping flow as a process-wide singleton: it holds Compose state for the tip
 * dialog, the share bubble and a dice-chosen amount, and calls PayApiService to fetch dice prices,
 * create WeChat orders and poll order status. A typical path is openRewardPage after login,
 * updateDicePrice on each re-roll, then rewardWithPrice, which creates an order and launches
 * WeChat pay; on pay success the dialog closes and the current reply's id becomes
 * leaveTipMessageId. The chat stream feeds updateReqMessage and updateRespMessage so the latest
 * streaming messages are known. Because the state outlives any screen, reset, resetByChatStream
 * and resetDiceCount clear different parts of it.
 */
package com.garnolio.kimichat.pay

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.api.PayApiService
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.common.utils.requestLogin
import com.garnolio.kimichat.pay.model.DiceInfo
import com.garnolio.kimichat.pay.model.OrderStatus
import com.garnolio.kimichat.pay.model.OrderStatusReq
import com.garnolio.kimichat.pay.model.TipOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RewardManager {
    private const val TAG = "RewardManager"

    /**
     * 气泡 防重复展示
     */
    val showBubbleMsgId = mutableStateOf("")

    /**
     * 最近一次创建的打赏订单的 tradeId
     */
    val leaveMessageTradeId = mutableStateOf("")

    /**
     * 当前正在流式输出的请求消息和响应消息
     */
    private var currentReqStreamMessage: MessageItem? = null
    private val currentReqMsgId = mutableStateOf("")
    private var currentRespStreamMessage: MessageItem? = null
    private val currentRespMsgId = mutableStateOf("")

    /**
     * 打赏所对应的消息 ID
     */

    var leaveTipMessageId by mutableStateOf("")

    /**
     * Wait between order-status polls; rewardWithPrice sets it back to 1000 ms for every newly
     * created order.
     */
    private var retryDelayTimeMs = 1000L

    enum class DiceState {
        Idle,         // 空闲状态
        PreLoading,   // 预加载
        Loading,      // gif 动画播放
        Success,      // 播放完成 展示数据
        Failed,       // 失败处理 展示固定数据
    }


    /**
     * Clears the tip and stream state, but leaves showDialog, the dice state and diceCount as they
     * are; resetDiceCount clears the counter separately.
     */
    fun reset() {
        showBubbleMsgId.value = ""
        leaveMessageTradeId.value = ""
        currentReqStreamMessage = null
        currentReqMsgId.value = ""
        currentRespStreamMessage = null
        currentRespMsgId.value = ""
        leaveTipMessageId = ""
        rewardMessage = null
        updateTipMessageId = false
    }


    /**
     * 更新当前回复消息
     */
    fun updateRespMessage(message: MessageItem) {
        this.currentRespStreamMessage = message
        this.currentRespMsgId.value = message.data.id
        // One-shot flag set by tryReGenMessage: the first reply update after a regeneration
        // re-points leaveTipMessageId to the new reply, then the flag is cleared so later updates
        // leave it alone.
        if (updateTipMessageId) {
            updateTipMessageId = false
            leaveTipMessageId = message.data.id
        }
    }

    /**
     * 更新当前请求消息
     */
    fun updateReqMessage(message: MessageItem) {
        this.currentReqStreamMessage = message
        this.currentReqMsgId.value = message.data.id
    }


    /**
     * 是否展示打赏弹窗
     */
    val showDialog = mutableStateOf(false)

    private var rewardMessage: MessageItem? = null

    /**
     * 展示奖励弹窗
     */
    fun openRewardPage(type: RewardTracker.EnterType, item: MessageItem? = null) {
        // The dialog opens only on LOGIN_SUCCESS; any other result does nothing. The stored item
        // is what later share logging and regeneration act on, and a null item makes share logging
        // fall back to the streaming reply.
        requestLogin(from = "reward") { result ->
            if (result == LoginResult.LOGIN_SUCCESS) {
                // 展示弹窗
                rewardMessage = item
                showDialog.value = true
                RewardTracker.chatDonationClick(type)
                RewardTracker.rewardPageShow()
            }
        }
    }

    /**
     * 手动关闭打赏页面
     */
    fun closeRewardPage() {
        // Reports the dice price shown at close time, which need not be an amount that was paid.
        RewardTracker.rewardPageClose(amount = diceInfoState.value.price)
        autoCloseRewardPage()
    }

    /**
     * 自动关闭打赏页面
     */
    private fun autoCloseRewardPage() {
        showDialog.value = false
    }

    /**
     * The price argument is only reported; the next amount comes from the server through
     * updateDicePrice.
     */
    fun changeDicePrice(price: Int) {
        updateDicePrice()
        RewardTracker.changeAmountClick(amount = price)
    }

    /**
     * 请求支付链接，调起外部拉起支付界面
     */
    fun rewardWithPrice(price: Int, onEvent: (Event) -> Unit = {}) {
        Log.i(TAG) { "rewardWithPrice: price=$price" }
        // On order failure createTipOrder has already shown a toast, and nothing else happens
        // here.
        createTipOrder(price) { success, res ->
            if (success && res != null) {
                leaveMessageTradeId.value = res.tradeId
                retryDelayTimeMs = 1000L
                appService.launchWxPayFlow(res.wxPayParams, res.tradeId) { success, _ ->
                    if (success) {
                        autoCloseRewardPage()
                        // Ties the share panel to whichever reply id was last set by
                        // updateRespMessage at the moment payment succeeds.
                        leaveTipMessageId = currentRespMsgId.value // 记录分享消息的 ID
                        RewardTracker.paymentSuccessShow()
                        showBubbleMsgId.value = ""
                        onEvent(ChatEvents.OpenRewardSharePanel)
                    }
                }
            }
        }

        // Reported right after the order request is sent, before its outcome is known.
        RewardTracker.rewardButtonClick(amount = price)
    }

    private var updateTipMessageId: Boolean = false

    /**
     * 重新生成打赏对应的消息
     */
    fun tryReGenMessage(onEvent: (Event) -> Unit) {
        // Without a message stored by openRewardPage there is nothing to regenerate, so the call
        // is a no-op.
        val message = rewardMessage ?: return

        // A finished, error-free assistant reply can be generated again.
        if (message.isCanInteractiveAssistant()) {

            // 记录一个状态，在 updateRespMessage 时 将 leaveTipMessageId 设置为新回复的 id
            updateTipMessageId = true
            onEvent(ChatEvents.RetryGenerateMessage(message))
        } else {
            Log.i(TAG) { "tryReGenMessage: canReGen=false" }
            // 关闭分享气泡
            showBubbleMsgId.value = ""
        }
    }


    /**
     * 骰子打赏的动画相关
     */
    val visibleSwitch = mutableStateOf(false)
    val diceInfoState = mutableStateOf(DiceInfo())
    /**
     * Snapshot of the previous dice result, taken at the start of each updateDicePrice.
     */
    var oldDicInfo = DiceInfo()

    val diceState = mutableStateOf(DiceState.Idle)

    /**
     * PreLoading is set synchronously, and the launched coroutine moves it to Loading only if the
     * price callback has not already set Success or Failed, so a fast response is not overwritten
     * back to Loading. A failed fetch swaps in a default DiceInfo. diceCount is bumped right after
     * the request is sent, so the first fetch after resetDiceCount sends times=0 and, if its
     * callback runs later, sees diceCount=1 and does not toggle visibleSwitch; the second sees 2
     * and flips it.
     */
    fun updateDicePrice() {
        diceState.value = DiceState.PreLoading
        oldDicInfo = diceInfoState.value

        kimiScope.launch {
            // 预加载结束后进入动画播放
            if (diceState.value == DiceState.PreLoading) {
                diceState.value = DiceState.Loading
            }
        }

        getDicePrice { success, info ->
            if (success && info != null) {
                diceInfoState.value = info

                diceState.value = DiceState.Success
            } else {
                diceInfoState.value = DiceInfo()
                diceState.value = DiceState.Failed
            }
            if (diceCount > 1) {
                visibleSwitch.value = !visibleSwitch.value
            }
        }
    }

    /**
     * Each retry uses a new MainScope, waits retryDelayTimeMs on the Default dispatcher, then
     * polls again with retryCount plus one; retryCount only shows up in the tracking data.
     */
    private fun delayAndReGetOrder(
        traceId: String,
        from: String,
        retryCount: Int,
        block: (Boolean, OrderStatus) -> Unit
    ) {
        MainScope().launch {
            withContext(Dispatchers.Default) {
                delay(retryDelayTimeMs)
                getOrderStatus(traceId, from, retryCount + 1, block)
            }
        }
    }

    /**
     * On "paid" it reports code 0, calls block(true) and stops. On "expired" or "canceled" the
     * when falls through to the code 1 report and block(false). Any other status reports code 2
     * and schedules another poll without calling block. A request failure shows a toast, reports
     * code 3 and schedules another poll. The return@getOrderStatus label exits the onSuccess
     * lambda, which skips the trailing code 1 report.
     */
    fun getOrderStatus(
        traceId: String,
        from: String,
        retryCount: Int = 0,
        block: (Boolean, OrderStatus) -> Unit
    ) {
        Log.i(TAG) { "getOrderStatus: traceId=$traceId" }
        PayApiService.getOrderStatus(req = OrderStatusReq(traceId), onSuccess = { response ->
            Log.i(TAG) { "getOrderStatus#info: $response" }
            when (val status = response.data.status) {
                "paid" -> {
                    RewardTracker.monitorTech(RewardTracker.TechStatus.OrderStatus, 0)
                    return@getOrderStatus block(true, response.data)
                }

                "expired" -> {
                    // 已过期
                }

                "canceled" -> {
                    // 已取消
                }
                else -> {
                    RewardTracker.monitorTech(
                        RewardTracker.TechStatus.OrderStatus,
                        2,
                        "other, retry",
                        "from=$from, retryCount=$retryCount"
                    )
                    return@getOrderStatus delayAndReGetOrder(traceId, from, retryCount, block)
                }
            }
            RewardTracker.monitorTech(
                RewardTracker.TechStatus.OrderStatus,
                1,
                "status:${response.data.status}",
                "from=$from, retryCount=$retryCount"
            )
            block(false, response.data)
        }, onFailure = { response ->
            showToast(response.message)
            RewardTracker.monitorTech(
                RewardTracker.TechStatus.OrderStatus,
                3,
                response.message,
                "from=${from}"
            )
            Log.i(TAG) { "getOrderStatus#onFailure: $response" }
            delayAndReGetOrder(traceId, from, retryCount, block)
        })
    }

    /**
     * 创建打赏订单
     */
    private fun createTipOrder(price: Int, callback: (Boolean, TipOrder?) -> Unit) {
        Log.i(TAG) { "createTipOrder: price=$price" }

        // Always requests a WeChat app order and reports code 0 on success or -1 with the server
        // message on failure.
        PayApiService.createTipOrder(
            method = "wechat",
            price = price,
            type = "app",
            onSuccess = { response ->
                Log.i(TAG) { "info: $response" }
                RewardTracker.monitorTech(RewardTracker.TechStatus.CreateOrder, 0)
                callback(true, response.data)
            },
            onFailure = { response ->
                showToast(response.message)
                Log.i(TAG) { "onFailure: ${response.message}" }
                RewardTracker.monitorTech(
                    RewardTracker.TechStatus.CreateOrder,
                    -1,
                    response.message
                )
                callback(false, null)
            })
    }


    /**
     * Number of dice price requests since the last resetDiceCount; it is sent to the server as
     * times.
     */
    var diceCount = 0

    /**
     * 获取骰子信息
     */
    private fun getDicePrice(callback: (Boolean, DiceInfo?) -> Unit) {
        Log.i(TAG) { "getDicePrice" }

        PayApiService.getDicePrice(times = diceCount,
            onSuccess = { response ->
                Log.i(TAG) { "getDicePrice#info: $response" }
                RewardTracker.monitorTech(RewardTracker.TechStatus.GetDice, 0)
                callback(true, response.data)
            },
            onFailure = { response ->
                showToast(response.message)
                Log.i(TAG) { "getDicePrice#onFailure: ${response.message}" }
                RewardTracker.monitorTech(
                    RewardTracker.TechStatus.GetDice,
                    -1,
                    response.message
                )
                callback(false, null)
            })

        // Counts every request, whether or not it succeeds, and before its response arrives.
        diceCount++
    }

    fun resetDiceCount() {
        diceCount = 0
    }

    /**
     * 上报分享事件
     */
    fun logShareEvent(shareType: String, shareChannel: String) {
        // Prefers the message the dialog was opened for and falls back to the streaming reply; it
        // can be null when neither is set.
        val message = rewardMessage ?: currentRespStreamMessage
        RewardTracker.share(shareType, shareChannel, message)
    }

    /**
     * 上报分享浮层事件
     */
    fun logShareOptionEvent() {
        val message = rewardMessage ?: currentRespStreamMessage
        RewardTracker.shareOption(message)
    }

    /**
     * Clears only the streaming pointers; leaveTipMessageId, rewardMessage and the pending
     * regeneration flag stay set.
     */
    fun resetByChatStream() {
        currentReqStreamMessage = null
        currentRespStreamMessage = null
        currentReqMsgId.value = ""
        currentRespMsgId.value = ""
    }
}
