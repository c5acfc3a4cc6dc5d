/*
 * Posts share requests through KimiNet2, one path per operation, passing each request model as the
 * body unchanged and returning the typed reply in KimiResponse. The object keeps no state and
 * needs no call order.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.share.model.CreateChatIdByShareId
import com.garnolio.kimichat.share.model.CreateShare
import com.garnolio.kimichat.share.model.CreateShareV2
import com.garnolio.kimichat.share.model.ShareScreenShot

object ShareApiService {
    /**
     * 创建一个分享链接
     */
    suspend fun createShare(req: CreateShare.Req): KimiResponse<CreateShare.Resp> =
        KimiNet2.apiPost(
            path = "/api/chat/share/create",
            body = req
        )

    /**
     * Uses its own endpoint and its own request and response types, separate from createShare.
     * Which of the two is used is decided by the caller.
     */
    suspend fun createShareV2(req: CreateShareV2.Req): KimiResponse<CreateShareV2.Resp> =
        KimiNet2.apiPost(
            path = "/api/kimi-share",
            body = req
        )

    /**
     * 通过分享id创建会话
     */
    suspend fun createChatIdByShareId(req: CreateChatIdByShareId.Req): KimiResponse<CreateChatIdByShareId.Resp> =
        KimiNet2.apiPost(
            path = "/api/chat/create-chat-by-share",
            body = req
        )

    /**获取分享的截图图片 url */
    suspend fun getShareScreenshot(req: ShareScreenShot.Req): KimiResponse<ShareScreenShot.Resp> =
        KimiNet2.apiPost(
            path = "/api/chat/share/screenshot",
            body = req
        )
}
