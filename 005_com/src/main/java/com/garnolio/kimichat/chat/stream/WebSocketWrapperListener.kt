package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.abconfig.KimiABVariable
import com.garnolio.kimichat.chat.model.StreamEventType
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.AnonymousAccountManager
import com.garnolio.kimichat.common.json.optBoolean
import com.garnolio.kimichat.common.json.optString
import com.garnolio.kimichat.common.network.websocket.IWebSocket
import com.garnolio.kimichat.common.network.websocket.IWebSocketListener
import com.garnolio.kimichat.common.utils.getSafeJsonObject
import com.garnolio.kimichat.common.utils.jsonElement

import kotlinx.coroutines.launch

internal class WebSocketWrapperListener(
  private val wrapper: WebSocketWrapper
) :
  IWebSocketListener {

  /**
   * Wrapper callbacks run in mainScope, so the socket's calling context never runs them directly.
   */
  override suspend fun onFailure(throwable: Throwable) {
    wrapper.mainScope.launch { wrapper.onFailure(throwable) }
  }

  override suspend fun onMessage(message: String) {
    super.onMessage(message)
    // Text before the first "data: " is dropped; a message without that marker becomes an empty
    // string rather than being parsed whole.
    val jsonElement = message.substringAfter("data: ", "").jsonElement()
    val jsonObject = jsonElement.getSafeJsonObject()
    val eventType = StreamEventType.parse(jsonObject.optString("event"))
    wrapper.writeLog("onMessage: $eventType")
    wrapper.wsTracker.trackWebsocketStream(eventType, jsonObject)
    if (eventType == StreamEventType.Auth) {
      if (jsonObject.optBoolean("status", false)) {
        wrapper.writeLog("auth success")
        // refreshTokenFailed is cleared right after the launch is queued, so the CONNECTED status
        // may be set before or after the flag changes.
        wrapper.mainScope.launch { wrapper.statusFlow.value = IWebSocket.Status.CONNECTED }
        wrapper.refreshTokenFailed = false
      } else {
        wrapper.writeLog("auth failed")
        // After a failed auth, a refresh that succeeds reconnects, while one that fails hands off
        // to a failure and leaves refreshTokenFailed set.
        val tokenRefreshBlock: (Boolean) -> Unit = { success: Boolean ->
          wrapper.refreshTokenFailed = !success
          if (!success) {
            wrapper.mainScope.launch { wrapper.onFailure(IllegalStateException("websocket auth failed, refresh token failed")) }
          } else {
            wrapper.startConnect("auth failed, refresh token success")
          }
        }
        // 按游客模式分组选择 token 刷新方式
        val guestModeGroup = KimiABConfigs.guestModeGroup.value
        // The V0 group always uses the account refresh, even for users who are not logged in.
        if (guestModeGroup == KimiABVariable.GuestModeGroup.Group.V0.value) { // V0 分组走常规刷新流程
          AccountManager.refreshToken(tokenRefreshBlock)
        } else { // 其他分组：已登录走常规刷新，未登录走游客刷新
          if (AccountManager.isLogin()) {
            AccountManager.refreshToken(tokenRefreshBlock)
          } else {
            AnonymousAccountManager.refreshToken(tokenRefreshBlock)
          }
        }
      }
    }
    // Every message, auth frames included, is still forwarded to the wrapper after the auth
    // handling.
    wrapper.mainScope.launch { wrapper.onMessage(message) }
  }

  override suspend fun onClosed(code: Int, reason: String) {
    super.onClosed(code, reason)
    wrapper.mainScope.launch { wrapper.onClosed(code, reason) }
  }

  override suspend fun onOpen() {
    wrapper.mainScope.launch { wrapper.onOpen() }
  }

  override suspend fun onStatus(status: IWebSocket.Status) {
    super.onStatus(status)
    wrapper.mainScope.launch { wrapper.onStatus(status) }
  }
}
