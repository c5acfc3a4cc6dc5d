/*
 * Wraps a Ktor client WebSocket session with a status flow, connect-on-demand sending, idle
 * closing and a timestamped log chain that is reported when a failure is tracked. When the status
 * is CONNECTED, sendMessage writes the payload at once. Otherwise it waits on statusFlow for the
 * outcome and calls startConnect if the socket is DISCONNECTED. Status changes are observed from
 * init by a collector for the wrapper's lifetime. The chain list is only changed inside mainScope
 * coroutines, so those edits run one at a time on the main dispatcher.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.websocket.IWebSocket
import com.garnolio.kimichat.common.network.websocket.IWebSocketListener
import com.garnolio.kimichat.track.Tracker
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okio.ByteString

class WebSocketWrapper(
    internal val tags: MutableMap<String, String>,
    private val wsUrlBuilder: () -> String,
    val listener: IWebSocketListener
) {
    /**
     * Shares the same tags map, so the hashcode entry added in init also appears in tracker
     * events.
     */
    internal val wsTracker = WSTracker(tags)

    /**
     * Lets only one frame write use the session at a time.
     */
    private val mutex = Mutex()
    internal var webSocketSession: DefaultClientWebSocketSession? = null

    internal var needReconnectOnFailure = false


    internal var refreshTokenFailed = false

    internal val mainScope: CoroutineScope = MainScope()

    internal var statusFlow = MutableStateFlow(IWebSocket.Status.DISCONNECTED)

    /**
     * Timestamped log lines gathered since the last clear; trackFailure reports and empties them.
     */
    private val chainList = mutableListOf<String>()

    // Forwards the socket's callbacks to the wrapper (the server's auth event makes it CONNECTED),
    // which updates the status and then tells the outer listener.
    internal val iWebSocketListener: IWebSocketListener = WebSocketWrapperListener(this)

    init {
        tags["hashcode"] = hashCode().toString()
        mainScope.launch {
            // Runs for as long as mainScope lives, since collecting a StateFlow never completes on
            // its own.
            statusFlow.collect(WebSocketWrapperStatusCollector(this@WebSocketWrapper))
        }
    }

    private var trackIdleCloseJob: Job? = null

    // Closes the connection once no communication has happened for MAX_IDLE_TIME.
    internal fun onWebsocketCommunicate() {
        // Only the latest communication counts: with activity at t=0 and t=30s, the first timer is
        // cancelled and the idle close happens at t=90s.
        trackIdleCloseJob?.cancel()
        trackIdleCloseJob = mainScope.launch {
            writeLog("onWebsocketCommunicate start")
            delay(MAX_IDLE_TIME)
            writeLog("onWebsocketCommunicate -- idle")
            // A socket that is still connecting or already down is left alone.
            if (statusFlow.value == IWebSocket.Status.CONNECTED) {
                closeImmediately("idle close")
            }
        }
    }


    fun setReconnectOnFailure(reconnect: Boolean) {
        this.needReconnectOnFailure = reconnect
        writeLog("setReconnectOnFailure: ${reconnect}")
    }

    fun sendMessage(msg: Any, block: (suspend (Boolean) -> Unit)) {
        writeLog("sendMessage: start ")
        onWebsocketCommunicate()
        mainScope.launch {
            writeLog("sendMessage: start111 ")
            // The millisecond timestamp ties this send's start event to its result in the tracker.
            val readyId = currentTimeMillis().toString()
            wsTracker.webSocketSendStart(tags, readyId)
            if (statusFlow.value == IWebSocket.Status.CONNECTED) {
                send(msg) { success -> onSendMessageResult(block, success, readyId) }
            } else {
                // The wait is registered before startConnect, so the observer can see the
                // CONNECTING transition that startConnect sets.
                observeWebSocketStatus(msg) { success -> onSendMessageSuccess(block, success, readyId) }
                // If a connection is already in progress, the observer simply waits for it rather
                // than starting another.
                if (statusFlow.value == IWebSocket.Status.DISCONNECTED) {
                    startConnect("sendMessage on disconnected")
                }
            }
        }
    }

    private suspend fun observeWebSocketStatus(msg: Any, block: (suspend (Boolean) -> Unit)) {
        mainScope.launch {
            // The ref flag stops the initial DISCONNECTED value from counting as a failure; it
            // starts true only if a connection attempt is already under way.
            var ref = statusFlow.value.isConnecting()
            writeLog("observeWebSocketStatus1: " + statusFlow.value)
            if (statusFlow.value == IWebSocket.Status.CONNECTED) {
                send(msg, block)
            } else {
                val observeScope = this
                statusFlow.collect { status ->
                    writeLog("observeWebSocketStatus2: $status")
                    when {
                        status == IWebSocket.Status.CONNECTED -> {
                            send(msg, block)
                            // Cancelling the launched coroutine is the only way this collect loop
                            // ends.
                            observeScope.cancel()
                        }
                        status.isConnecting() -> ref = true
                        // A connection attempt was seen and has ended without connecting.
                        status == IWebSocket.Status.DISCONNECTED && ref -> {
                            block(false)
                            observeScope.cancel()
                        }
                    }
                }
            }
        }
    }

    internal suspend fun send(msg: Any, block: (suspend (Boolean) -> Unit)) {
        writeLog("send:")
        // Frame writes run on the IO dispatcher, while the callback is invoked from inside the
        // lock.
        withContext(Dispatchers.IO) {
            try {
                mutex.withLock {
                    webSocketSession?.apply {
                        when (msg) {
                            is String -> {
                                send(Frame.Text(msg))
                                block(true)
                            }

                            is ByteArray -> {
                                // The true argument marks the binary frame as final, so each
                                // payload goes out as one complete frame.
                                send(Frame.Binary(true, msg))
                                block(true)
                            }

                            is ByteString -> {
                                send(Frame.Binary(true, msg.toByteArray()))
                                block(true)
                            }

                            else -> {
                                // Payload types other than String, ByteArray and ByteString are
                                // reported as a failed send.
                                block(false)
                            }
                        }
                    }
                }
            } catch (t: Throwable) {
                writeLog("send: $t")
                // Any exception thrown while waiting for the lock or writing reports false to the
                // caller.
                block(false)
            }
        }
    }

    var job: Job? = null
    fun startConnect(from: String) {
        writeLog("startConnect : $from")
        mainScope.launch {
            // Runs before wsUrlBuilder, so the URL is only built after this account check returns.
            com.garnolio.kimichat.account.AccountManager.checkRefreshTokenTimeValid()
            val wsUrl = wsUrlBuilder()
            // The check and the switch to CONNECTING both run on the main dispatcher, so
            // overlapping calls cannot both start a session.
            if (statusFlow.value != IWebSocket.Status.CONNECTED && !statusFlow.value.isConnecting()) {
                statusFlow.value = IWebSocket.Status.CONNECTING
                job?.cancel()
                // The session runs as a child of this coroutine on IO, and its job is kept so
                // closeImmediately can cancel it.
                job = launch(context = Dispatchers.IO) { startConnectSession(this@WebSocketWrapper, from, wsUrl) }
            } else {
                writeLog("startConnect skip, status = ${statusFlow.value}")
            }
        }
    }

    /**
     * Returns true only when a session exists; the close itself happens later in a coroutine.
     */
    fun close(): Boolean {
        return webSocketSession?.let {
            mainScope.launch { it.closeSession(this@WebSocketWrapper) }
            true
        } ?: false
    }

    fun closeImmediately(reason: String): Boolean {
        writeLog("closeImmediately: ${reason}")
        wsTracker.websocketCloseImmediately(tags, reason)
        return webSocketSession?.let {
            mainScope.launch {
                try {
                    // Closes the session directly and then cancels the connect job, instead of
                    // going through closeSession as close does.
                    webSocketSession?.close()
                    job?.cancel()
                    writeLog("session 立即关闭")
                } catch (e: Exception) {
                    writeLog("session 立即关闭失败: $e")
                }
            }
            true
        } ?: false
    }

    internal fun trackFailure(from: String) {
        mainScope.launch {
            val chain = chainList.joinToString(" | ")
            Tracker("android_tech_web_socket_chain")
                .with(tags)
                .with("chain_list", chain)
                .with("from", from)
                .track()
            Log.e(TAG) { "trackFailure: $chain" }
            // Clearing after reporting means the next failure report holds only newer entries.
            chainList.clear()
        }
    }

    internal fun clearChain() {
        mainScope.launch { chainList.clear() }
    }

    internal fun writeLog(msg: String) {
        // The log line is written at once, but the chain entry is appended later on the main
        // dispatcher.
        Log.e(TAG) { "${this}-${statusFlow.value}  - $msg" }
        mainScope.launch {
            chainList.add("${currentTimeMillis()} , $msg")
        }
    }

    companion object {
        const val TAG = "WebSocketWrapper"
        /**
         * In milliseconds, so 60 seconds.
         */
        const val MAX_IDLE_TIME = 60000L
    }

}
