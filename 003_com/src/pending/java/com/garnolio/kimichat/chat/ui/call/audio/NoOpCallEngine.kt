/*
 * ICallEngine implementation whose methods all do nothing, for use where an engine is required but
 * no call should run.
 */
package com.garnolio.kimichat.chat.ui.call.audio

import com.garnolio.kimichat.chat.call.ICallEngine
import com.garnolio.kimichat.chat.call.model.InviteBotRoom

object NoOpCallEngine : ICallEngine {
    /**
     * Returns a new default-constructed response; no room is actually entered.
     */
    override suspend fun enterRoom(req: InviteBotRoom.Req): InviteBotRoom.Resp = InviteBotRoom.Resp()

    override fun muteLocalAudio(isMute: Boolean) {
    }

    override fun muteRemoteAudio(isMute: Boolean) {
    }

    override fun destroy() {
    }

    override fun interrupt(stop: Boolean) {
    }

    override fun pauseAudio(isPause: Boolean) {
    }

    override fun setPlayerVolume(volume: Int) {
    }

    override fun exitRoom() {
    }


}
