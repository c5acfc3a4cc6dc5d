package com.garnolio.kimichat.chat.stream.tts

import com.garnolio.kimichat.chat.tts.SeekBy

/**
 * Only setPlayListReady has a default; every other member must be implemented.
 */
interface IPlayer {
    /**
     * 标记播放列表已准备好，默认不做任何处理
     */
    fun setPlayListReady() {}

    /**
     * 恢复播放
     */
    fun resume()

    /**
     * 暂停播放
     */
    fun pause()

    /**
     * 停止播放
     */
    fun stop()

    /**
     * 向前或者向后快速播放
     * @param seekBy 向前或者向后跳转的方式
     */
    fun seek(seekBy: SeekBy)

    /**
     * 设置播放器音量
     * @param volume 音量
     */
    fun setVolume(volume: Float)

    /**
     * 设置播放倍速
     * @param speed 倍速
     */
    fun setSpeed(speed: Float)

    /**
     * 添加一个语音到播放列表
     * @param url 需要播放的语音 url 地址
     * @param tsRef 语音的 ts_ref
     */
    fun addAudio(url: String, tsRef: String)
}
