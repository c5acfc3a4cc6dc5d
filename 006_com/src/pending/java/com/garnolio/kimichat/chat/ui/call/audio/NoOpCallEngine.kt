/*
 * Provides an engine whose every operation does nothing.
 */
package com.garnolio.kimichat.chat.ui.call.audio

import com.garnolio.kimichat.chat.ui.call.model.InviteBotRoom

object NoOpCallEngine : ICallEngine {
    /**
     * Returns a default-constructed response without joining anything. Optional members such as
     * sendText and playMusic keep the interface's empty defaults, and getAudioRoute reports
     * Default.
     */
    override suspend fun enterRoom(req: InviteBotRoom.Req): InviteBotRoom.Resp {
        return InviteBotRoom.Resp()
    }

    override fun exitRoom() {}
    override fun muteLocalAudio(mute: Boolean) {}
    override fun setPlayerVolume(volume: Int) {}
    override fun destroy() {}
    override fun interrupt(enable: Boolean) {}
    override fun pauseAudio(pause: Boolean) {}
    override fun muteRemoteAudio(mute: Boolean) {}
}
