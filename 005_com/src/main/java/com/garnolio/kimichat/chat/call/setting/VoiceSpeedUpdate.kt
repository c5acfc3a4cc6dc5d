/*
 * Forwards speed unchanged to ChatCallContext.setSpeed; callers must be in a coroutine.
 */
package com.garnolio.kimichat.chat.call.setting

import com.garnolio.kimichat.chat.call.ChatCallContext

/**
 * 更新速度
 */
private suspend fun updateVoiceSpeed(speed: Float) {
    ChatCallContext.setSpeed(speed)
}
