/*
 * Keeps one IMService subscription alive and hands chat messages to the callback. start launches a
 * loop that subscribes and collects events; when a session ends with an error other than
 * cancellation, the loop publishes Disconnected and waits an exponential backoff before it tries
 * again. While events are collected, a watchdog child coroutine reads lastPingTime, and
 * processEvent updates it whenever a ping arrives. Heartbeat timeouts, server reconnect requests
 * and normal stream completion all end a session by throwing, so the retry loop in start is the
 * one place that handles disconnection. stop cancels the loop and resets the state to Idle.
 */
package com.garnolio.kimichat.chat.stream.api

import com.garnolio.kimi.proto.kimi.gateway.im.v1.ChatMessageEvent
import com.garnolio.kimi.proto.kimi.gateway.im.v1.Event
import com.garnolio.kimi.proto.kimi.gateway.im.v1.IMService
import com.garnolio.kimi.proto.kimi.gateway.im.v1.SubscribeRequest
import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.rpc.StreamingResult
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import java.util.concurrent.CancellationException
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * IM 订阅管理器
 *
 * 负责维护 IMService.subscribe 长连接的生命周期、心跳监控及断线重连。
 * 它将接收到的消息通过 [onChatMessageEvent] 回调向上传递，不直接依赖 DB 或 Actor。
 *
 * @param serviceImpl 宿主服务实现，用于检查存活和 Bot 状态。
 * @param streamScope 长连接任务的协程作用域。
 * @param imService IMService 的 RPC 客户端。
 * @param onChatMessageEvent 当收到新消息事件时的回调。
 */
internal class IMSubscriptionManager(
    private val serviceImpl: StreamServiceImpl,
    private val streamScope: CoroutineScope,
    private val imService: IMService,
    private val onChatMessageEvent: (ChatMessageEvent) -> Unit,
) {
    /**
     * The heartbeat values allow one missed check after the timeout. The backoff values double
     * from 1 second and stop at 60 seconds.
     */
    companion object {
        private const val TAG = "IMSubscriptionManager"

        // ================= 稳定性与重连相关配置 =================
        /** 心跳检测间隔 (10秒) */
        private const val HEARTBEAT_INTERVAL_MS = 10_000L

        /** 心跳超时限制 (30秒) */
        private const val HEARTBEAT_TIMEOUT_MS = 30_000L

        /** 初始重连退避时间 (1秒) */
        private const val INITIAL_RECONNECT_DELAY_MS = 1_000L

        /** 最大重连退避时间 (60秒) */
        private const val MAX_RECONNECT_DELAY_MS = 60_000L
    }

    /** IMService 长连接的连接状态 */
    private val _connectionState = MutableStateFlow<ConnectionState>(ConnectionState.Idle)
    /**
     * This is a read-only view for observers. Only this class writes _connectionState.
     */
    val connectionState: StateFlow<ConnectionState> = _connectionState.asStateFlow()

    /** IM 订阅管理的主任务 */
    private var managerJob: Job? = null

    /** 最后一次接收到服务器 Ping 的时间戳 */
    private var lastPingTime: Long = 0

    /**
     * 启动 IM 订阅长连接任务。
     */
    fun start() {
        // If the host service is not alive or the bot check fails, start does nothing, and the
        // state stays as it was.
        if (!serviceImpl.isAlive || !serviceImpl.isKimiClawBot) {
            Log.d(TAG) { "Start skipped: isAlive=${serviceImpl.isAlive}, isKimiClawBot=${serviceImpl.isKimiClawBot}" }
            return
        }
        // This guard stops a second reconnect loop from running beside a live one.
        if (managerJob?.isActive == true) {
            Log.d(TAG) { "Start skipped: Manager job is already active" }
            return
        }

        Log.i(TAG) { "Starting IMSubscriptionManager..." }

        managerJob = streamScope.launch(Dispatchers.Default) {
            // 记录连接状态变化的监听器
            val stateLoggerJob = launch {
                _connectionState.collect { state ->
                    Log.w(TAG) { "Connection state changed: $state" }
                }
            }

            var currentRetryAttempt = 0

            // 只要协程未被取消且宿主服务处于存活状态，就进入重连循环
            while (isActive && serviceImpl.isAlive) {
                try {
                    // Every attempt, including each retry, first publishes Connecting.
                    _connectionState.value = ConnectionState.Connecting

                    // 发起订阅请求，成功时返回事件流
                    val request = SubscribeRequest()
                    val response = imService.subscribe(request)
                    val cancellableFlow = response.data
                    // If the response has no flow, the attempt counts as a failure and goes
                    // through the same backoff path as any other error.
                    if (cancellableFlow == null) {
                        throw IMConnectionException(DisconnectReason.REQUEST_FAILED, "Flow is null")
                    }

                    // After the counter is reset, the first failure following a successful
                    // subscribe waits only 1 second again.
                    currentRetryAttempt = 0 // 订阅成功，重置重试计数器

                    // 开始连接成功后的事件监听处理逻辑 (含心跳监听)
                    handleConnectionSuccess(cancellableFlow)
                } catch (e: Throwable) {
                    // This rethrow is how stop ends the loop, including when it is called during
                    // delay. Catching the exception here would turn cancellation into endless
                    // retries.
                    if (e is CancellationException) {
                        // 协程取消，直接抛出结束退出，不计入重试和报错
                        throw e
                    }

                    currentRetryAttempt++
                    val reason = DisconnectReason.fromThrowable(e)
                    val delayMs = calculateDelay(currentRetryAttempt)

                    // The attempt number goes into the state, so observers can see how many
                    // failures have happened in a row.
                    _connectionState.value = ConnectionState.Disconnected(reason, currentRetryAttempt)

                    Log.e(TAG) {
                        "Connection failed (attempt $currentRetryAttempt) due to $reason, " +
                                "retrying in ${delayMs}ms: ${e.message}"
                    }

                    delay(delayMs)
                }
            }
            // This line is reached only when the loop condition fails, for example when the host
            // is no longer alive.
            stateLoggerJob.cancel()
        }
    }

    /**
     * 强制停止 IM 订阅连接和监控任务
     */
    fun stop() {
        Log.i(TAG) { "Stopping IMSubscriptionManager..." }
        // Cancelling the job also cancels the collection, the heartbeat monitor and the state
        // logger, because they are all children of this job.
        managerJob?.cancel()
        _connectionState.value = ConnectionState.Idle
    }

    /**
     * 处理连接成功后的事件分发与心跳监控。
     *
     * @param flow 接收通道
     * @throws IMConnectionException 当心跳超时、收到服务端重连指令或流结束时，抛出此定制化异常
     */
    private suspend fun handleConnectionSuccess(flow: Flow<StreamingResultGroup<Event>>): Nothing = coroutineScope {
        // The timestamp is reset here so the watchdog measures from this connection and not from
        // the last ping of a previous session.
        lastPingTime = currentTimeMillis()
        _connectionState.value = ConnectionState.Connected

        // 启动心跳监控子任务
        val heartbeatJob = launch {
            monitorHeartbeat()
        }

        try {
            Log.d(TAG) { "Start collecting events from flow..." }
            // An exception thrown by processEvent, or by the heartbeat child through
            // coroutineScope, stops this collect and goes up to the retry loop in start.
            flow.collect { result ->
                for (streamingResult in result.results) {
                    // A result that cannot be parsed is skipped, and the rest of the batch is
                    // still processed.
                    val event = streamingResult.parseEvent() ?: continue
                    processEvent(event)
                }
            }
            // flow 正常结束时视为断开，标记为 NORMAL 以触发重连
            Log.i(TAG) { "Flow collection completed normally." }
            // The function never returns normally, so its Nothing type holds.
            throw IMConnectionException(DisconnectReason.NORMAL, "Stream completed")
        } finally {
            // 无论成功、报错还是被取消，都要清理心跳子任务
            heartbeatJob.cancel()
            Log.d(TAG) { "Stream collection finished/cleaned up." }
        }
    }

    /**
     * 心跳监控任务：每 [HEARTBEAT_INTERVAL_MS] 检查一次是否超出 [HEARTBEAT_TIMEOUT_MS]
     * 如果超时，直接在此处抛出对应的断开连接异常以中断 collect
     */
    private suspend fun monitorHeartbeat() {
        Log.d(TAG) { "Heartbeat monitor started. Interval: ${HEARTBEAT_INTERVAL_MS}ms, Timeout: ${HEARTBEAT_TIMEOUT_MS}ms" }
        while (true) {
            // Because checks run every 10 seconds, a timeout is detected between 30 and 40 seconds
            // after the last ping. For example, with a ping at 5 s, the check at 30 s sees 25
            // ms-equivalent seconds, not enough, and the check at 40 s sees 35 seconds and throws.
            delay(HEARTBEAT_INTERVAL_MS)
            val now = currentTimeMillis()
            val durationSincePing = now - lastPingTime
            if (durationSincePing > HEARTBEAT_TIMEOUT_MS) {
                Log.e(TAG) { "Heartbeat timeout! Last ping was $durationSincePing ms ago." }
                // This throws inside a child of coroutineScope, so it cancels the collection in
                // handleConnectionSuccess and is rethrown to start.
                throw IMConnectionException(DisconnectReason.HEARTBEAT_TIMEOUT)
            }
        }
    }

    /**
     * 根据收到的具体 Event，更新心跳或触发特定事件回调。
     */
    private fun processEvent(event: Event) {
        when {
            // The branches are tested in order, so an event that has more than one flag set is
            // handled only by the first matching branch.
            event.hasPing -> {
                lastPingTime = currentTimeMillis()
                Log.v(TAG) { "Ping received. Timestamp updated." }
            }
            event.hasReconnect -> {
                Log.w(TAG) { "Server requested reconnect." }
                // Throwing inside collect ends the current stream right away, and the retry loop
                // then subscribes again.
                throw IMConnectionException(DisconnectReason.SERVER_REQUEST)
            }
            event.hasChatMessage -> {
                Log.d(TAG) { "Received ChatMessageEvent: ${event.chatMessage}" }
                onChatMessageEvent(event.chatMessage)
            }
            else -> {
                Log.d(TAG) { "Received unknown or unhandled event: $event" }
            }
        }
    }

    /**
     * 从 [StreamingResult] 中解析出单个的 [Event] 对象。
     *
     * @return 成功解析时返回 Event，否则返回 null
     */
    private fun StreamingResult<Event>.parseEvent(): Event? {
        // The typed result is used when it is present; otherwise the raw payload is decoded.
        return this.result ?: KimiJson.decode<Event?>(this.raw)
    }

    /**
     * 动态计算指数退避的重连延迟。
     *
     * @param attempt 当前重连尝试的次数
     * @return 计算好的延迟时间 (毫秒)
     */
    private fun calculateDelay(attempt: Int): Long {
        // 先以浮点相乘再转换，避免重试次数很大时整数溢出
        val delayMs = (INITIAL_RECONNECT_DELAY_MS * 2.0.pow(attempt - 1)).toLong()
            .coerceAtMost(MAX_RECONNECT_DELAY_MS)
        Log.d(TAG) { "Calculated reconnect delay: ${delayMs}ms for retry attempt $attempt" }
        // Each delay is 1000 × 2^(attempt−1) milliseconds. Attempt 1 gives 1000, attempt 3 gives
        // 4000, attempt 6 gives 32000, and from attempt 7 the 64000 is capped to 60000.
        return delayMs
    }
}
