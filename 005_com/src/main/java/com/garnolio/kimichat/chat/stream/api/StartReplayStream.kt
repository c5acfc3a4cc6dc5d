/*
 * Requests the replay stream for serviceImpl.shareId and passes it to handleStream; a failed
 * response or missing stream is ignored, with nothing reported.
 */
package com.garnolio.kimichat.chat.stream.api

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ReplayChatShareStreamRequest

suspend fun StreamApiImpl.startReplayStream() {
    val request = ReplayChatShareStreamRequest(serviceImpl.shareId)
    val response = chatService.replayChatShareStream(request)
    val stream = response.data
    if (response.successful && stream != null) {
        handleStream(flow = stream)
    }
}
