/*
 * Lists the playback states reported to a TTS player listener, with helpers that group them: Init
 * and Ended count as both idle and finished, while Error counts only as finished.
 */
package com.garnolio.kimichat.chat.tts

enum class TtsPlayStatus {
    Init, // 初始状态
    Error, // 播放异常
    Buffering, // 缓冲中
    Playing, // 播放中
    Paused, // 暂停
    Ended; // 播放结束

    /**
     * 判断是否是空闲状态
     */
    fun isIdle(): Boolean {
        return this == Init || this == Ended
    }

    fun isLoading(): Boolean {
        return this == Buffering
    }

    fun finished(): Boolean {
        return this == Ended || this == Init || this == Error
    }

    fun playing(): Boolean {
        return this == Playing
    }

    fun paused(): Boolean {
        return this == Paused
    }

    fun isError(): Boolean {
        return this == Error
    }
}
