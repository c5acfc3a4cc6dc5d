package com.garnolio.kimichat.chat.stream.tts

/**
 * 播放器接口定义语音播放操作
 */
interface IPlayer {

    /**
     * 暂停播放
     */
    fun pause()

    /**
     * 恢复播放
     */
    fun resume()

    /**
     * 停止某个音频文件的播放
     */
    fun stop()

    /**
     * 跳转至指定位置
     * @param position 跳转位置（毫秒）
     */
    fun seekTo(position: Long)

    /**
     * 设置音量
     * @param volume 音量值，范围0.0-1.0
     */
    fun setVolume(volume: Float)

    /**
     * 设置播放速度
     * @param speed 播放速度，正常速度为1.0
     */
    fun setSpeed(speed: Float)

    /**
     * Adds one audio source keyed by audioId; the other methods act on the player as a whole.
     */
    fun addAudio(audioId: String, audioUrl: String)
}
