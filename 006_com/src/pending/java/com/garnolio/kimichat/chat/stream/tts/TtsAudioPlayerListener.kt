package com.garnolio.kimichat.chat.stream.tts

/**
 * 语音播放器监听器
 * 用于监听播放进度和状态变化
 */
interface TtsAudioPlayerListener {
    /**
     * 播放位置更新回调
     * @param position 当前播放位置（毫秒）
     * @param duration 媒体总时长（毫秒）
     */
    fun onPositionChanged(position: Long, duration: Long)

    /**
     * 当前播放的 mediaItem 变化回调
     * @param mediaItem 当前播放的mediaItem
     */
    fun onMediaItemChanged(mediaItem: String) {}

    /**
     * 播放状态变化回调
     * @param playStatus 当前播放状态
     */
    fun onPlayStateChanged(playStatus: ChatTtsService.PlayStatus)


    /**
     * 播放错误回调
     * @param error 错误信息
     */
    fun onPlayError(error: String) {}
}
