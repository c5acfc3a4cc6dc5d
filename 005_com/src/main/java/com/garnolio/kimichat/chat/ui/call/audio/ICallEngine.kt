package com.garnolio.kimichat.chat.ui.call.audio

import com.garnolio.kimichat.chat.ui.call.model.InviteBotRoom

interface ICallEngine {
    /**
     * Suspends until the room is joined; a null result means no room response is available to the
     * caller.
     */
    suspend fun enterRoom(req: InviteBotRoom.Req): InviteBotRoom.Resp?

    // 退出房间
    fun exitRoom()

    // 打断对话，暂停，开启
    fun interrupt(immediate: Boolean = true)

    // 音频播放暂停
    fun pauseAudio(pause: Boolean)

    // 销毁
    fun destroy()

    // 设置播放器的音量
    fun setPlayerVolume(volume: Int)

    // 静音麦克风
    fun muteLocalAudio(mute: Boolean)

    // 静音ai的音频
    fun muteRemoteAudio(mute: Boolean)

    /**
     * 播放远端 URL（音频文件）。
     *
     * - onStart: 播放开始
     * - onFinish: 播放完成
     * - onError: 播放失败
     */
    fun playMusic(url: String, onStart: () -> Unit, onFinish: () -> Unit, onError: () -> Unit) {}

    /**
     * 停止播放当前音乐。
     */
    fun stopMusic() {}

    /**
     * Engines that report no routing keep the default route, so callers always get a non-null
     * value.
     */
    fun getAudioRoute(): AudioRoute = AudioRoute.Default
}
