/*
 * Wraps the chat endpoints as calls on KimiNet2. The list, create, citation and history calls
 * suspend and hand back the KimiResponse for the caller to check, while deleteChat launches its
 * request and returns at once.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.BodyEmpty
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.GetCitationSignObj
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.http.Parameters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

object ChatApiService {
    /** 获取会话列表接口: one page of the chat list; with a query set, the chats matching it. */
    suspend fun getChatList(req: HistoryChat.Req): KimiResponse<HistoryChat> {
        return KimiNet2.apiPost<HistoryChat, _>(
            path = "/api/chat/list",
            host = Host.Kimi,
            body = req,
        )
    }

    suspend fun createChatSession(req: ChatSession.Req): KimiResponse<ChatSession> {
        return KimiNet2.apiPost<ChatSession, _>(
            host = Host.Kimi,
            path = "/api/chat",
            body = req,
        )
    }

    /**
     * Runs in mainScope unless a scope is passed. Both callbacks are empty, so the caller gets no
     * result or error back, and the returned Job is its only handle.
     */
    fun deleteChat(scope: CoroutineScope = mainScope, chatId: String): Job {
        return KimiNet2.apiDeleteEnqueue<BaseResponse>(
            scope = scope,
            url = "/api/chat/$chatId",
            body = BodyEmpty(),
            kclass = BaseResponse::class,
            onSuccess = {},
            onFailure = {},
        )
    }

    /**
     * The id travels as a query parameter, so id "abc" requests /api/citation/sign-obj?id=abc.
     */
    suspend fun getCitationSignObj(id: String): KimiResponse<GetCitationSignObj.Resp> {
        return KimiNet2.apiGet<GetCitationSignObj.Resp>(
            host = Host.Kimi,
            path = "/api/citation/sign-obj",
            parameters = Parameters.build { append("id", id) },
        )
    }

    /**
     * 获取历史记录: one page of a chat's messages from the history scroll endpoint, sent as a
     * form built from params (e.g. "last" to "1000").
     */
    suspend fun getChatHistory(
        sessionId: String,
        params: Map<String, String>
    ): KimiResponse<com.garnolio.kimichat.chat.model.ChatSessionHistory> {
        // The session id is placed straight into the path, so "s1" gives
        // /api/chat/s1/segment/scroll. The params go as form fields, not as a JSON body.
        return KimiNet2.submitForm<com.garnolio.kimichat.chat.model.ChatSessionHistory>(
            path = "/api/chat/${sessionId}/segment/scroll",
            host = Host.Kimi,
            map = params,
        )
    }
}
