package com.garnolio.kimichat.chat.tts

/**
 * Only onPlayStateChanged must be implemented; the other callbacks default to no-ops.
 */
interface TtsAudioPlayerListener {
    /**
     * 播放状态
     */
    fun onPlayStateChanged(status: TtsPlayStatus)

    /**
     * 播放进度
     * @param position 播放进度
     * @param duration 总时长
     */
    fun onPositionChanged(position: Int, duration: Int) {}

    /**
     * 拖动进度状态变化
     */
    fun onSeekingChange(state: SeekingState) {}

    /**
     * 当切换下一个时的回调
     */
    fun onMediaItemChanged(mediaId: String) {}

    /**
     * 播放异常
     */
    fun onPlayError(message: String) {}
}
