/*
 * Handles a closed socket: notifies the listener with the cause or a generic exception, records
 * the failure, then may reconnect.
 */
package com.garnolio.kimichat.chat.stream

internal suspend fun WebSocketWrapper.onConnectionClosed(cause: Throwable?) {
  writeLog("closeReason : $cause, ${cause?.message}")
  iWebSocketListener.onFailure(
    cause ?: Exception("WebSocket closed unexpectedly")
  )
  trackFailure("startConnect closeReason")

  writeLog("closeReason : $cause, ${cause?.message}, needReconnectOnFailure = $needReconnectOnFailure, refreshTokenFailed = $refreshTokenFailed")
  // Retry is skipped once token refresh has failed.
  if (needReconnectOnFailure && !refreshTokenFailed) {
    startConnect("retry")
  }
}
