/*
 * Watches socket status to send one pending message once an observed connection attempt completes,
 * or to report false if that attempt ends disconnected. Either way, it then cancels scope to stop
 * collecting.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.common.network.websocket.IWebSocket
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

internal class WebSocketWrapperStatusCollector(
  private val wrapper: WebSocketWrapper,
  private val connectStarted: Ref.BooleanRef,
  private val msg: Any?,
  private val block: suspend (Boolean) -> Unit,
  private val scope: CoroutineScope
) : FlowCollector<IWebSocket.Status> {
  override suspend fun emit(value: IWebSocket.Status) {
    wrapper.writeLog("observeWebSocketStatus2: ${wrapper.statusFlow.value}")
    when (value) {
      IWebSocket.Status.CONNECTED -> {
        // connectStarted is shared with the caller, so a CONNECTED or DISCONNECTED status arriving
        // before any CONNECTING or AUTHENTICATING is ignored.
        if (connectStarted.element) {
          wrapper.writeLog("sendMessage on connected 33 :")
          wrapper.send(msg, block)
          scope.cancel()
        }
      }
      IWebSocket.Status.CONNECTING,
      IWebSocket.Status.AUTHENTICATING -> {
        connectStarted.element = true
      }
      IWebSocket.Status.DISCONNECTED -> {
        if (connectStarted.element) {
          block.invoke(false)
          scope.cancel()
        }
      }
    }
  }
}
