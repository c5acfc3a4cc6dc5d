/*
 * Exposes the real-time call endpoints on the Kimi host as suspend functions, each forwarding to
 * KimiNet2 with a fixed path and HTTP verb and returning its typed KimiResponse unchanged.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.call.model.CallFeedback
import com.garnolio.kimichat.chat.call.model.GetAvailableRoom
import com.garnolio.kimichat.chat.call.model.InviteBotRoom
import com.garnolio.kimichat.chat.call.model.UpdateBot
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

object ChatCallApiService {
    suspend fun getAvailableRoom(): KimiResponse<GetAvailableRoom.Resp> {
        return KimiNet2.apiGet("/api/rtc/get-available-room", host = Host.Kimi)
    }

    suspend fun inviteBotRoom(req: InviteBotRoom.Req): KimiResponse<InviteBotRoom.Resp> {
        return KimiNet2.apiPost("/api/rtc/invite-bot-room", host = Host.Kimi, body = req)
    }

    /**
     * Sent as a GET with no parameters, so no room or bot identifier goes with the request.
     */
    suspend fun askBotLeave(): KimiResponse<BaseResponse> {
        return KimiNet2.apiGet("/api/rtc/ask-bot-leave", host = Host.Kimi)
    }

    suspend fun updateBot(req: UpdateBot.Req): KimiResponse<BaseResponse> {
        return KimiNet2.apiPut("/api/rtc/update-bot", host = Host.Kimi, body = req)
    }

    suspend fun callFeedback(
        feedbackId: String,
        feedback: CallFeedback.Req
    ): KimiResponse<BaseResponse> {
        // feedbackId is placed into the path as given; for example, id abc targets
        // /api/rtc/feedback/abc.
        return KimiNet2.apiPost("/api/rtc/feedback/$feedbackId", body = feedback, host = Host.Kimi)
    }
}
