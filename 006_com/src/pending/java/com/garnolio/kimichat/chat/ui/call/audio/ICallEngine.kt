/*
 * Defines what a voice-call engine offers: microphone and playback control, entering and leaving a
 * room, interruption, sending text, music playback and teardown. Events travel back through the
 * ICallEngineListener given at creation.
 */
package com.garnolio.kimichat.chat.ui.call.audio

import com.garnolio.kimichat.chat.ui.call.model.InviteBotRoom

interface ICallEngine {
    fun muteLocalAudio(mute: Boolean)

    /**
     * 开启麦克风采集，可选实现
     */
    fun startLocalAudio() {}
    /**
     * 关闭麦克风采集，可选实现
     */
    fun stopLocalAudio() {}

    fun muteRemoteAudio(mute: Boolean)

    /**
     * Suspends until the room join completes, then returns its response.
     */
    suspend fun enterRoom(req: InviteBotRoom.Req): InviteBotRoom.Resp

    fun exitRoom()

    fun interrupt(enable: Boolean = true)

    fun pauseAudio(pause: Boolean)

    fun setPlayerVolume(volume: Int)

    /** 发送文本 */
    fun sendText(text: String, sessionId: String) {}

    /**
     * Results arrive only through the callbacks, and the default body never invokes any of them.
     */
    fun playMusic(url: String, onStart: () -> Unit, onFinish: () -> Unit, onError: () -> Unit) {}

    fun stopMusic() {}

    fun destroy()

    /**
     * Engines that cannot report their route fall back to Default.
     */
    fun getAudioRoute(): AudioRoute = AudioRoute.Default
}
