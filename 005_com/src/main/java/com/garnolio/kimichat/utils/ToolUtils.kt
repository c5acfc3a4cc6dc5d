/*
 * Retries a suspending action with a fixed delay between attempts.
 */
package com.garnolio.kimichat.utils

import com.garnolio.kimichat.common.log.Log

import kotlinx.coroutines.delay

private const val TAG = "tool"

/**
 * Makes up to times+1 calls. The first times results go through shouldRetry, and the last result
 * is returned unchecked. With times=2 there are at most 3 calls and 2 delays.
 */
suspend fun <T> retry(
  shouldRetry: suspend (T) -> Boolean,
  times: Int = 2,
  delayMillis: Long = 1000,
  action: suspend () -> T
): T {
  var t = 0
  for (i in 0..<times) {
    val result = action()
    Log.w(TAG) { "retry: tries=$t, result=$result" }
    if (!shouldRetry(result)) {
      return result
    }
    delay(delayMillis)
    t++
  }
  return action()
}
