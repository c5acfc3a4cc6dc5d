/*
 * Two completion handlers for a send. Each runs the caller's callback and the send-end tracker on
 * the main dispatcher, then calls clearChain on success. Only the second also records a failed
 * send.
 */
package com.garnolio.kimichat.chat.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun WebSocketWrapper.onSendMessageSuccess(
  block: suspend (Boolean) -> Unit,
  success: Boolean,
  uuid: String
) {
  writeLog("sendMessage success: $success")
  withContext(Dispatchers.Main) {
    block.invoke(success)
    wsTracker.webSocketSendEnd(
      tags = tags,
      uuid = uuid,
      sendStatus = success
    )
  }
  // clearChain runs only after the callback and tracking have returned, because withContext
  // suspends until its block finishes.
  if (success) {
    clearChain()
  }
}

internal suspend fun WebSocketWrapper.onSendMessageResult(
  block: suspend (Boolean) -> Unit,
  success: Boolean,
  uuid: String
) {
  writeLog("sendMessage success: $success")
  withContext(Dispatchers.Main) {
    block.invoke(success)
    wsTracker.webSocketSendEnd(
      tags = tags,
      uuid = uuid,
      sendStatus = success
    )
  }
  if (!success) {
    trackFailure("sendMessage failed")
  } else {
    clearChain()
  }
}
