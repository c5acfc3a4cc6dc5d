/*
 * Defines what a call engine must do: join and leave a bot room, control local and remote audio,
 * interrupt, and release itself.
 */
package com.garnolio.kimichat.chat.call

import com.garnolio.kimichat.chat.call.model.InviteBotRoom

interface ICallEngine {

    suspend fun enterRoom(req: InviteBotRoom.Req): InviteBotRoom.Resp?

    fun exitRoom()

    fun muteLocalAudio(mute: Boolean)

    fun startLocalAudio() {}

    fun stopLocalAudio() {}

    fun muteRemoteAudio(mute: Boolean)

    fun setPlayerVolume(volume: Int)

    fun destroy()

    fun interrupt(auto: Boolean = true)

    fun sendText(text: String, botId: String) {}

    fun pauseAudio(pause: Boolean)

    /**
     * By default this does nothing, so none of the callbacks fire unless an engine overrides it.
     */
    fun playMusic(url: String, onStart: () -> Unit, onComplete: () -> Unit, onError: () -> Unit) {}

    fun stopMusic() {}

    /**
     * Returns AudioRoute.Default unless an engine overrides it.
     */
    fun getAudioRoute(): AudioRoute {
        return AudioRoute.Default
    }

}
