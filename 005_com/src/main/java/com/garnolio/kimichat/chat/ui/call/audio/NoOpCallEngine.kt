/*
 * Singleton that implements ICallEngine with empty bodies; playMusic, stopMusic and getAudioRoute
 * keep the interface defaults.
 */
package com.garnolio.kimichat.chat.ui.call.audio

import com.garnolio.kimichat.chat.ui.call.model.InviteBotRoom

/**
 * 一个空实现的 ICallEngine。
 */
object NoOpCallEngine : ICallEngine {
    /**
     * Returns a new default response rather than null, though the interface allows null.
     */
    override suspend fun enterRoom(req: InviteBotRoom.Req): InviteBotRoom.Resp = InviteBotRoom.Resp()
    override fun exitRoom() {}
    override fun interrupt(immediate: Boolean) {}
    override fun pauseAudio(pause: Boolean) {}
    override fun destroy() {}
    override fun setPlayerVolume(volume: Int) {}
    override fun muteLocalAudio(mute: Boolean) {}
    override fun muteRemoteAudio(mute: Boolean) {}
}
