/*
 * Call engine that does nothing: every control call returns at once with no effect, and entering a
 * room makes no request.
 */
package com.garnolio.kimichat.chat.call.audio

import com.garnolio.kimichat.chat.call.ICallEngine
import com.garnolio.kimichat.chat.call.model.InviteBotRoom

object NoOpCallEngine : ICallEngine {

    /**
     * Builds a new default Resp on each call and returns without suspending.
     */
    override suspend fun enterRoom(req: InviteBotRoom.Req): InviteBotRoom.Resp {
        return InviteBotRoom.Resp()
    }

    override fun exitRoom() {

    }

    override fun destroy() {

    }

    override fun muteLocalAudio(muted: Boolean) {

    }

    override fun muteRemoteAudio(muted: Boolean) {

    }

    override fun interrupt(flag: Boolean) {

    }

    override fun pauseAudio(pause: Boolean) {

    }

    override fun setPlayerVolume(volume: Int) {

    }

}
