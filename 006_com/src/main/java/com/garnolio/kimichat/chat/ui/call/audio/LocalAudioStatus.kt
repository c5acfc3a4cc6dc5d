/*
 * Tracks the microphone state reported through onLocalAudioEnableChanged, starting at Initial.
 */
package com.garnolio.kimichat.chat.ui.call.audio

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
