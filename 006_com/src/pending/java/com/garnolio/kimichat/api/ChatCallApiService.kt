/*
 * Wraps the voice-call RTC endpoints as suspend functions that each forward a path, and for writes
 * a request body, to KimiNet2 on Host.Kimi and return its typed KimiResponse. The object holds no
 * state, so calls share nothing and enforce no order among themselves.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.ui.call.model.GetAvailableRoom
import com.garnolio.kimichat.chat.ui.call.model.GetToneWelcomeTts
import com.garnolio.kimichat.chat.ui.call.model.InviteBotRoom
import com.garnolio.kimichat.chat.ui.call.model.UpdateBot
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.setting.feedback.model.CallFeedback

/**
 * 语音通话相关的API请求
 */
object ChatCallApiService {
    suspend fun getAvailableRoom(): KimiResponse<GetAvailableRoom.Resp> {
        return KimiNet2.apiGet("/api/rtc/get-available-room", Host.Kimi)
    }

    suspend fun inviteBotRoom(req: InviteBotRoom.Req): KimiResponse<InviteBotRoom.Resp> {
        // The request body takes the second positional slot, so host is passed by name.
        return KimiNet2.apiPost("/api/rtc/invite-bot-room", req, host = Host.Kimi)
    }

    /**
     * This is a GET with no arguments; its result carries only the base response.
     */
    suspend fun askBotLeave(): KimiResponse<BaseResponse> {
        return KimiNet2.apiGet("/api/rtc/ask-bot-leave", Host.Kimi)
    }

    /**
     * 更新RTC Room中的机器人
     */
    suspend fun updateBot(req: UpdateBot.Req): KimiResponse<BaseResponse> {
        // Uses PUT, while the other write calls use POST.
        return KimiNet2.apiPut("/api/rtc/update-bot", req, host = Host.Kimi)
    }

    /**
     * 提交用户voip反馈
     */
    suspend fun callFeedback(id: String, req: CallFeedback.Req): KimiResponse<BaseResponse> {
        // The id is interpolated into the path unescaped, so an empty id yields
        // "/api/rtc/feedback/".
        return KimiNet2.apiPost("/api/rtc/feedback/${id}", req, host = Host.Kimi)
    }

    /**
     * 获取tone welcome tts
     */
    suspend fun getToneWelcomeTts(
        tone: ToneItem,
        kimiPlusInfo: KimiPlusInfo
    ): KimiResponse<GetToneWelcomeTts.Resp> {
        // The request body combines the tone's kind and id with the KimiPlusInfo id, which is sent
        // as botId.
        return KimiNet2.apiPost(
            "/api/rtc/tone/welcome-tts",
            GetToneWelcomeTts.Req(
                kind = tone.kind,
                toneId = tone.id,
                botId = kimiPlusInfo.id
            ),
            host = Host.Kimi
        )
    }
}
