/*
 * Singleton holding the Compose state and request flow for in-chat tipping. openRewardPage shows
 * the dialog after login and remembers the triggering message. updateDicePrice and getDicePrice
 * then fetch a server-chosen price. rewardWithPrice creates a WeChat tip order, pays it and, on
 * success, closes the dialog and marks the current reply as the tip message. getOrderStatus polls
 * an order with a growing delay. reset clears the message-tracking fields but leaves the dice
 * state, diceCount, showDialog and the retry delay as they are.
 */
package com.garnolio.kimichat.pay

import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.requestWxPay
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.api.PayApiService
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.LoginResult
import com.garnolio.kimichat.common.utils.requestLogin
import com.garnolio.kimichat.pay.RewardTracker.TechStatus
import com.garnolio.kimichat.pay.RewardTracker.changeAmountClick
import com.garnolio.kimichat.pay.RewardTracker.chatDonationClick
import com.garnolio.kimichat.pay.RewardTracker.monitorTech
import com.garnolio.kimichat.pay.RewardTracker.paymentSuccessShow
import com.garnolio.kimichat.pay.RewardTracker.rewardButtonClick
import com.garnolio.kimichat.pay.RewardTracker.rewardPageClose
import com.garnolio.kimichat.pay.RewardTracker.rewardPageShow
import com.garnolio.kimichat.pay.RewardTracker.share
import com.garnolio.kimichat.pay.RewardTracker.shareOption
import com.garnolio.kimichat.pay.model.DiceInfo
import com.garnolio.kimichat.pay.model.OrderStatus
import com.garnolio.kimichat.pay.model.OrderStatusReq
import com.garnolio.kimichat.pay.model.TipOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 打赏管理类 */
object RewardManager {
    private val TAG = "RewardManager"

    const val LINK_CHEER_UP = "kimi://action?name=cheer-up-kimi"
    const val LINK_CHEER_ON = "kimi://action?name=cheer-on-kimi"

    /**
     * Wait before the next order-status poll. It is shared by every poll and set back to 1000 when
     * an order is created. Each retry adds 1000 until the value reaches 20000, so the waits run
     * 1000, 2000, … up to 20000 and then stay at 20000.
     */
    private var retryDelayTimeMs = 1000L
    /**
     * Sent to the price request and incremented after each one is issued. Once it exceeds 1, every
     * price result flips visibleSwitch.
     */
    var diceCount = 0

    //打赏骰子 UI 切换开关
    val visibleSwitch = mutableStateOf(false)
    val diceInfoState = mutableStateOf(DiceInfo())
    /**
     * Snapshot of the price shown before the latest refresh started.
     */
    var oldDicInfo: DiceInfo = DiceInfo()

    //骰子状态
    val diceState = mutableStateOf(DiceState.Idle)

    val showDialog = mutableStateOf(false)

    /** 跟随弹出打赏 Dialog 的上游消息 */
    private var rewardMessage: MessageItem? = null

    /** 用户发送的请求消息 */
    var currentReqStreamMessage: MessageItem? = null
    /** 用于增加一个用户消息展示前移的特殊 UI 判断 */
    val currentReqMsgId = mutableStateOf("")

    /** AI 打赏回复的消息 */
    var currentRespStreamMessage: MessageItem? = null
    /** 【识别打赏消息】依赖的消息 ID */
    val currentRespMsgId = mutableStateOf("")
    /** 用于气泡打赏动效判断的消息 ID */
    val showBubbleMsgId = mutableStateOf("")

    /** 存储打赏留言到后端的 TradeId */
    val leaveMessageTradeId = mutableStateOf("")

    /** 打赏 or 分享消息 ID */
    val leaveTipMessageId = mutableStateOf("")

    /**
     * One-shot flag set by tryReGenMessage, so the next reply passed to updateRespMessage is
     * recorded as the tip message.
     */
    private var updateTipMessageId = false

    fun reset() {
        showBubbleMsgId.value = ""
        leaveMessageTradeId.value = ""
        currentReqStreamMessage = null
        currentReqMsgId.value = ""
        currentRespStreamMessage = null
        currentRespMsgId.value = ""
        leaveTipMessageId.value = ""
        rewardMessage = null
        updateTipMessageId = false
    }

    fun updateRespMessage(message: MessageItem) {
        currentRespStreamMessage = message
        currentRespMsgId.value = message.id

        // Cleared before use, so only the first reply after a regeneration request is taken.
        if (updateTipMessageId) {
            updateTipMessageId = false
            //打赏重新生成的回复消息，相当于分享过程
            leaveTipMessageId.value = message.id
        }
    }

    fun openRewardPage(type: RewardTracker.EnterType, item: MessageItem? = null) {
        // Nothing happens unless login succeeds, and rewardMessage keeps its earlier value in that
        // case.
        requestLogin(rewardScene = "reward") { result ->
            if (result == LoginResult.LOGIN_SUCCESS) {
                rewardMessage = item
                showDialog.value = true
                chatDonationClick(type = type)
                rewardPageShow()
            }
        }
    }

    fun closeRewardPage() {
        // Logs the price still on screen. Closes after payment go through autoCloseRewardPage and
        // are not logged as a close.
        rewardPageClose(dicePrice = diceInfoState.value.price)
        autoCloseRewardPage()
    }

    private fun autoCloseRewardPage() {
        showDialog.value = false
    }

    /**
     * The passed price is used only for tracking. The new price itself comes from the server
     * through updateDicePrice.
     */
    fun changeDicePrice(price: Int) {
        updateDicePrice()
        changeAmountClick(dicePrice = price)
    }

    fun logShareOptionEvent() {
        // Prefers the message that opened the dialog and falls back to the latest AI reply. Both
        // may be null.
        val item = rewardMessage ?: currentRespStreamMessage
        shareOption(message = item)
    }

    fun logShareEvent(share_type: String, content_name: String) {
        val item = rewardMessage ?: currentRespStreamMessage
        share(
            shareType = share_type,
            contentName = content_name,
            message = item
        )
    }

    /**
     * Moves to PreLoading at once. Loading appears only if no result has arrived within 500 ms, so
     * quick responses show no loading flash.
     */
    fun updateDicePrice() {
        diceState.value = DiceState.PreLoading
        oldDicInfo = diceInfoState.value

        //延迟 500ms 展示 Loading 动效
        kimiScope.launch {
            delay(500)
            // If the price already arrived, the state is Success or Failed here and the old price
            // is not wiped.
            if (diceState.value == DiceState.PreLoading) {
                diceState.value = DiceState.Loading
                diceInfoState.value = DiceInfo()
            }
        }

        getDicePrice { isSuccess, dicePrice ->
            if (isSuccess && dicePrice != null) {
                diceInfoState.value = dicePrice
                diceState.value = DiceState.Success
            } else {
                diceInfoState.value = DiceInfo()
                diceState.value = DiceState.Failed
            }
            // diceCount is read as it stands when the callback runs.
            if (diceCount > 1) visibleSwitch.value = !visibleSwitch.value
        }
    }

    /**
     * Creates the order, stores its tradeId, then opens WeChat pay. If order creation fails, no
     * payment is attempted.
     */
    fun rewardWithPrice(price: Int, onEvent: (Event) -> Unit = {}) {
        Log.i(TAG, "rewardWithPrice: price=$price")
        createTipOrder(price) { isSuccess, order ->
            if (isSuccess && order != null) {
                leaveMessageTradeId.value = order.tradeId
                // A new order restarts polling backoff at one second.
                retryDelayTimeMs = 1000
                requestWxPay(wxPayParams = order.wxPayParams, orderId = order.tradeId) { success, _ ->
                    if (success) {
                        autoCloseRewardPage()
                        // The reply the user tipped becomes the message that is shared afterwards.
                        leaveTipMessageId.value = currentRespMsgId.value

                        paymentSuccessShow()
                        //清除气泡动效标志
                        showBubbleMsgId.value = ""
                        onEvent(ChatEvents.OpenRewardSharePanel)
                    }
                }
            }
        }
        // Logged whatever the outcome of the order.
        rewardButtonClick(dicePrice = price)
    }

    /**
     * Does nothing when no message opened the dialog. If the message cannot be regenerated, it
     * only clears the bubble effect.
     */
    fun tryReGenMessage(onEvent: (Event) -> Unit) {
        rewardMessage?.apply {
            if (extraEnvData.canReGen) {
                updateTipMessageId = true
                onEvent(ChatEvents.RetryGenerateMessage(this))
            } else {
                Log.i(TAG, "tryReGenMessage: canReGen=false")
                //清除气泡动效标志
                showBubbleMsgId.value = ""
            }
        }

    }

    /**
     * "paid" reports true. "expired" and "canceled" report false. Any other status or a request
     * failure schedules another poll, so polling stops only on one of those three statuses.
     * retryCount only appears in logged info.
     */
    fun getOrderStatus(
        traceId: String,
        from: String,
        retryCount: Int = 0,
        callback: (isPaid: Boolean, OrderStatus) -> Unit
    ) {
        Log.i(TAG, "getOrderStatus: traceId=$traceId")
        PayApiService.getOrderStatus(orderStatusReq = OrderStatusReq(traceId), onSuccess = {
            Log.i(TAG, "getOrderStatus#info: $it")
            when (it.data.status) {
                "paid" -> {
                    monitorTech(
                        status = TechStatus.OrderStatus,
                        errorType = 0,
                    )
                    callback(true, it.data)
                    // Returns from the success lambda so the shared false-result path below is
                    // skipped.
                    return@getOrderStatus
                }
                "expired", "canceled" -> {}
                else -> {
                    monitorTech(
                        status = TechStatus.OrderStatus,
                        errorType = 2,
                        errorMessage = "other, retry",
                        extraInfo = "from=$from, retryCount=$retryCount",
                    )
                    delayAndReGetOrder(traceId, from, retryCount, callback)
                    return@getOrderStatus
                }
            }
            monitorTech(
                status = TechStatus.OrderStatus,
                errorType = 1,
                errorMessage = "status:${it.data.status}",
                extraInfo = "from=$from, retryCount=$retryCount",
            )
            callback(false, it.data)
        }, onFailure = {
            showToast(it.message)
            monitorTech(
                status = TechStatus.OrderStatus,
                errorType = 3,
                errorMessage = it.message,
                extraInfo = "from=$from",
            )
            Log.i(TAG, "getOrderStatus#onFailure: $it")
            delayAndReGetOrder(traceId, from, retryCount, callback)
        })
    }

    /**
     * Waits on the IO dispatcher inside a fresh MainScope, then grows the shared delay and polls
     * again with retryCount plus one.
     */
    private fun delayAndReGetOrder(
        traceId: String,
        from: String,
        retryCount: Int,
        callback: (Boolean, OrderStatus) -> Unit
    ) {
        MainScope().launch {
            //等待 1-20s，继续重新查询是否支付成功
            withContext(Dispatchers.IO) {
                delay(retryDelayTimeMs)
                // Starting from 1000 and adding 1000, the check stops growth at exactly 20000.
                if (retryDelayTimeMs < 20 * 1000) retryDelayTimeMs += 1000
                getOrderStatus(traceId, from, retryCount + 1, callback)
            }
        }
    }

    /**
     * Always orders with payment method "wechat" and platform "app". Success is tracked as
     * errorType 0 and failure as -1.
     */
    private fun createTipOrder(price: Int, callback: (Boolean, TipOrder?) -> Unit) {
        Log.i(TAG, "createTipOrder: price=$price")
        // On failure the user sees the server message as a toast, and the callback receives null.
        PayApiService.createTipOrder(payMethods = "wechat",
            dicePrice = price,
            platform = "app",
            onSuccess = {
                Log.i(TAG, "info: $it")
                monitorTech(
                    status = TechStatus.CreateOrder,
                    errorType = 0,
                )
                callback(true, it.data)
            },
            onFailure = {
                showToast(it.message)
                Log.i(TAG, "onFailure: ${it.message}")
                monitorTech(
                    status = TechStatus.CreateOrder,
                    errorType = -1,
                    errorMessage = it.message,
                )
                callback(false, null)
            })
    }

    /**
     * The request carries diceCount as it was before this call.
     */
    private fun getDicePrice(callback: (Boolean, DiceInfo?) -> Unit) {
        Log.i(TAG, "getDicePrice")
        PayApiService.getDicePrice(
            diceCount = diceCount,
            onSuccess = {
                Log.i(TAG, "getDicePrice#info: $it")
                monitorTech(
                    status = TechStatus.GetDice,
                    errorType = 0,
                )
                callback(true, it.data)
            },
            onFailure = {
                showToast(it.message)
                Log.i(TAG, "getDicePrice#onFailure: ${it.message}")
                monitorTech(
                    status = TechStatus.GetDice,
                    errorType = -1,
                    errorMessage = it.message,
                )
                callback(false, null)
            }
        )
        // Incremented after the request is issued, whether or not it later succeeds.
        diceCount++
    }

    fun resetDiceCount() {
        diceCount = 0
    }

    /**
     * Idle is the starting state. PreLoading is the first 500 ms of a refresh, before the loading
     * animation shows.
     */
    enum class DiceState { Idle, PreLoading, Loading, Success, Failed }
}
