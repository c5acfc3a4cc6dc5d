/*
 * Lifecycle states of TTS playback with predicates that group them: Init and Ended count as idle,
 * while Init, Ended and Error all count as finished.
 */
package com.garnolio.kimichat.chat.stream.tts

enum class TtsPlayStatus {
    Init, // 初始状态
    Error, // 播放失败

    Buffering, // 播放启动和恢复时，请显示loading
    Playing, // 正在播放
    Paused, // 暂停
    Ended, // 播放正常结束或者完全停止

    ;

    fun isIdle(): Boolean = this == Init || this == Ended

    fun isLoading(): Boolean = this == Buffering

    fun finished(): Boolean = this == Ended || this == Init || this == Error
    fun playing(): Boolean = this == Playing
    fun paused(): Boolean = this == Paused
    fun isError(): Boolean = this == Error
}
