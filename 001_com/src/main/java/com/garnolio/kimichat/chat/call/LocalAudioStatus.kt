package com.garnolio.kimichat.chat.call

/**
 * State of the local microphone. Initial means it has not yet been opened or closed.
 */
enum class LocalAudioStatus {
    /**
     * 初始状态
     */
    Initial,

    /**
     * 麦克风开启
     */
    Opened,

    /**
     * 麦克风关闭
     */
    Closed,
}
