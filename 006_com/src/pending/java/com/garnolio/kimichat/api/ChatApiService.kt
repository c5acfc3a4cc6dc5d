/*
 * Exposes the chat backend's HTTP endpoints as a single stateless object: each method builds a
 * path from its arguments and hands it, with any request object, to KimiNet2. There are two
 * calling styles. Suspend functions return a KimiResponse that the caller awaits. Enqueue
 * functions take a CoroutineScope, which usually defaults to kimiScope, and return a Job; their
 * result arrives later through onSuccess or onFailure. No state is kept between calls, so they may
 * be made in any order.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.ActionLog
import com.garnolio.kimichat.chat.model.BatchDeleteChat
import com.garnolio.kimichat.chat.model.CancelChatRequest
import com.garnolio.kimichat.chat.model.ChatAIPptInfo
import com.garnolio.kimichat.chat.model.ChatAiPptList
import com.garnolio.kimichat.chat.model.ChatAiPptValid
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.ChatSessionFiles
import com.garnolio.kimichat.chat.model.ChatSessionHistory
import com.garnolio.kimichat.chat.model.ChatTokenSize
import com.garnolio.kimichat.chat.model.GetRagRefs
import com.garnolio.kimichat.chat.model.GetRagRefsV3
import com.garnolio.kimichat.chat.model.GetRecommendPrompt
import com.garnolio.kimichat.chat.model.GetResearchCaseList
import com.garnolio.kimichat.chat.model.GetResearchUsage
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.ModifyChatTitle
import com.garnolio.kimichat.chat.ui.task.model.ChatTasks
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import io.ktor.http.HttpMethod
import io.ktor.util.StringValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * An object with no fields, so every caller shares the same instance and nothing carries over from
 * one request to the next.
 */
object ChatApiService {

    /** 获取会话列表接口 */
    suspend fun getChatList(req: HistoryChat.Req): KimiResponse<HistoryChat> {
        // The generic result type of apiPost is inferred from the declared return type
        // KimiResponse<HistoryChat>, so changing that return type changes how the response is
        // parsed.
        return KimiNet2.apiPost(
            "/api/chat/list",
            Host.Kimi, body = req
        )
    }

    /**
     * 获取会话列表接口
     */
    fun getChatList(
        scope: CoroutineScope,
        req: HistoryChat.Req,
        onSuccess: suspend (KimiSuccessResponse<HistoryChat>) -> Unit,
        onFailure: suspend (KimiFailureResponse) -> Unit,
    ): Job {
        // This callback overload hits the same path, but it must pass HistoryChat::class
        // explicitly because no return type is there to infer from. It passes no Host, so the
        // target is whatever apiPostEnqueue uses when none is given. Cancelling the returned Job
        // stops the request inside the caller's scope.
        return KimiNet2.apiPostEnqueue(
            scope,
            "/api/chat/list",
            body = req,
            responseClazz = HistoryChat::class,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /** 创建对话接口 */
    suspend fun createChatSession(req: ChatSession.Req): KimiResponse<ChatSession> {
        // The path is the same as in createKimiPlusChatSession, and only the request body type
        // differs, so the server tells the two kinds apart by the body alone.
        return KimiNet2.apiPost(
            "/api/chat",
            Host.Kimi, body = req
        )
    }

    /** 获取历史记录 */
    suspend fun getChatHistory(
        sessionId: String,
        params: Map<String, String>
    ): KimiResponse<ChatSessionHistory> {
        // Unlike its neighbours, this call sends params through submitForm, passing the caller's
        // map unchanged. Any paging or scroll keys must therefore already be in params.
        return KimiNet2.submitForm(
            "/api/chat/${sessionId}/segment/scroll",
            Host.Kimi, params
        )
    }

    /** 单个MessageItem */
    suspend fun getChatMessageItem(sessionId: String, id: String): KimiResponse<MessageItem> {
        // The segment id becomes the last path element: sessionId "s1" and id "m2" give
        // "/api/chat/s1/segment/m2".
        return KimiNet2.apiGet<MessageItem>(
            "/api/chat/${sessionId}/segment/${id}",
            Host.Kimi
        )
    }

    /** 获取该会话上传的文件 */
    suspend fun getChatHistoryFiles(sessionId: String): KimiResponse<ChatSessionFiles> {
        // This is a POST with body = null, so the session id in the path is the only input the
        // server receives.
        return KimiNet2.apiPost(
            "/api/chat/${sessionId}/segment/files",
            Host.Kimi,
            body = null
        )
    }

    suspend fun getChatAiPpt(chatId: String): KimiResponse<ChatAiPptList> {
        // Fetches the PPT list for one chat, keyed only by chatId in the path.
        return KimiNet2.apiGet(
            "/api/kimiplus/aippt/chat/$chatId",
            Host.Kimi
        )
    }

    suspend fun getChatAiPptStatus(taskId: String): KimiResponse<ChatAIPptInfo> {
        // Looks up a single PPT task by taskId, whereas getChatAiPpt is keyed by chat.
        return KimiNet2.apiGet(
            "/api/kimiplus/aippt/task/$taskId",
            Host.Kimi
        )
    }

    suspend fun checkAiPptValid(chatId: String, taskId: String): KimiResponse<ChatAiPptValid.Resp> {
        // Both ids travel in the request body through ChatAiPptValid.Req rather than in the path,
        // and the response is typed as the nested Resp class.
        return KimiNet2.apiPost(
            "/api/kimiplus/aippt/check_valid",
            Host.Kimi,
            body = ChatAiPptValid.Req(chatId, taskId)
        )
    }

    /**
     * 删除会话
     */
    fun deleteChat(
        scope: CoroutineScope = kimiScope,
        sessionId: String,
        onSuccess: suspend (KimiSuccessResponse<HistoryChat>) -> Unit,
        onFailure: suspend (KimiFailureResponse) -> Unit
    ): Job {
        // This is a DELETE on the same "/api/chat/{id}" path that modifyChatTitle sends a PUT to,
        // so only the HTTP method separates deleting from renaming.
        return KimiNet2.apiDeleteEnqueue(
            scope,
            "/api/chat/${sessionId}",
            responseClazz = HistoryChat::class,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * 批量删除会话
     */
    fun batchDeleteChat(
        scope: CoroutineScope = kimiScope,
        sessionIds: List<String>,
        onSuccess: suspend (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: suspend (KimiFailureResponse) -> Unit
    ): Job {
        // toList() copies sessionIds, so later changes to the caller's list cannot alter the body.
        // An empty list is still sent as an empty request.
        return KimiNet2.apiPostEnqueue(
            scope,
            "/api/chat/batch/delete",
            body = BatchDeleteChat.Req(sessionIds.toList()),
            responseClazz = BaseResponse::class,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * 修改标题
     */
    suspend fun modifyChatTitle(sessionId: String, title: String): KimiResponse<ChatSession> {
        // Goes through the generic apiRequest with an explicit HttpMethod.Put, and the new title
        // is wrapped in ModifyChatTitle.Req as the body.
        return KimiNet2.apiRequest(
            HttpMethod.Put,
            "/api/chat/$sessionId",
            Host.Kimi,
            ModifyChatTitle.Req(title)
        )
    }

    /**
     * 取消对话
     */
    fun cancelChat(
        scope: CoroutineScope = kimiScope,
        sessionId: String,
        req: CancelChatRequest.Req,
        onSuccess: (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ): Job {
        // These callbacks are plain lambdas, unlike the suspend callbacks of deleteChat and
        // batchDeleteChat, so they cannot call suspend functions directly.
        return KimiNet2.apiPostEnqueue(
            scope,
            "/api/chat/${sessionId}/cancel",
            body = req,
            responseClazz = BaseResponse::class,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * 评价对话
     */
    fun appraiseChat(
        scope: CoroutineScope = kimiScope,
        chatId: String,
        segmentId: String,
        action: String,
        onSuccess: (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ): Job {
        // No body is sent, and action is placed as the final path element: chatId "c", segmentId
        // "s" and action "a" give "/api/chat/c/segment/s/a".
        return KimiNet2.apiPostEnqueue(
            scope,
            "/api/chat/${chatId}/segment/${segmentId}/${action}",
            responseClazz = BaseResponse::class,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /** 获取对话Token*/
    fun getChatToken(
        scope: CoroutineScope = kimiScope,
        chatId: String,
        request: ChatTokenSize.Request,
        onSuccess: (KimiSuccessResponse<ChatTokenSize.Response>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ): Job {
        // Sends the token-size request for chatId and delivers a typed ChatTokenSize.Response to
        // onSuccess.
        return KimiNet2.apiPostEnqueue(
            scope,
            "/api/chat/${chatId}/token_size",
            body = request,
            responseClazz = ChatTokenSize.Response::class,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * 批量获取message segmentId对应的相关检索信息
     */
    fun getRagRefs(
        scope: CoroutineScope = kimiScope,
        req: GetRagRefs.Req,
        onSuccess: (KimiSuccessResponse<GetRagRefs.Resp>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ): Job {
        // This is the v2 rag-refs endpoint; getRagRefsV3 differs only in its path version and its
        // request and response types.
        return KimiNet2.apiPostEnqueue(
            scope,
            "/api/chat/segment/v2/rag-refs",
            body = req,
            responseClazz = GetRagRefs.Resp::class,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * 批量获取message segmentId对应的相关检索信息（v3）
     */
    fun getRagRefsV3(
        scope: CoroutineScope = kimiScope,
        req: GetRagRefsV3.Req,
        onSuccess: (KimiSuccessResponse<GetRagRefsV3.Resp>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ): Job {
        // Both rag-refs calls share the same enqueue pattern, so a caller picks the version by
        // choosing which Req type to build.
        return KimiNet2.apiPostEnqueue(
            scope,
            "/api/chat/segment/v3/rag-refs",
            body = req,
            responseClazz = GetRagRefsV3.Resp::class,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
    }

    /**
     * 转风控上报日志
     */
    suspend fun actionLog(riskToken: String, log: ActionLog): KimiResponse<BaseResponse> {
        // This is the only method in the object that adds a custom header. riskToken is sent as
        // "x-msh-risk", built with StringValues.build next to the log body.
        return KimiNet2.apiPost(
            "/api/user/action/log",
            Host.Kimi,
            body = log,
            headers = StringValues.build { append("x-msh-risk", riskToken) },
        )
    }

    /** 创建KimiPlus对话接口 */
    suspend fun createKimiPlusChatSession(req: ChatSession.KimiPlusReq): KimiResponse<ChatSession> {
        // Posts to the same "/api/chat" path as createChatSession, but with the KimiPlusReq body.
        return KimiNet2.apiPost(
            "/api/chat",
            Host.Kimi, body = req
        )
    }

    /** 获取深度研究列表接口 */
    suspend fun getResearchCaseList(req: GetResearchCaseList.Req): KimiResponse<GetResearchCaseList.Resp> {
        // Posts the case-list request and returns the nested Resp type.
        return KimiNet2.apiPost(
            "/api/chat/research-case/list",
            Host.Kimi, body = req
        )
    }

    /** 获取深度研究剩余次数接口 */
    suspend fun getResearchUsage(): KimiResponse<GetResearchUsage.UsageData> {
        // A parameterless GET whose result is typed as GetResearchUsage.UsageData.
        return KimiNet2.apiGet(
            "/api/chat/research/usage",
            Host.Kimi
        )
    }

    /** 获取Kimi Tasks列表 */
    suspend fun getChatTasks(): KimiResponse<ChatTasks> {
        // The path points at a configs popup resource, yet the result is parsed as ChatTasks.
        return KimiNet2.apiGet(
            "/api/configs/popup/prompt_helper",
            Host.Kimi
        )
    }

    /** 获取kimi推荐问题 */
    suspend fun getRecommendPrompt(req: GetRecommendPrompt.Req): KimiResponse<GetRecommendPrompt.Resp> {
        // Posts the caller's request and returns the nested Resp type, following the same pattern
        // as the other suspend POST helpers.
        return KimiNet2.apiPost(
            "/api/chat/get-recommend-prompt",
            Host.Kimi, body = req
        )
    }

}
