/*
 * Defines playback controls for TTS audio. setPlayListReady has an empty default body, so
 * implementers may leave it out.
 */
package com.garnolio.kimichat.chat.tts

interface IPlayer {
    fun pause()
    fun resume()
    fun play()
    fun stop()
    fun seek(by: SeekBy)
    fun setVolume(volume: Float)

    /**
     * @param speed 1.25， 1。 0.75 播放速度
     */
    fun setSpeed(speed: Float)
    fun addAudio(id: String, url: String)
    fun setAudio(url: String, autoPlay: Boolean)
    fun setPlayListReady(){}
}
