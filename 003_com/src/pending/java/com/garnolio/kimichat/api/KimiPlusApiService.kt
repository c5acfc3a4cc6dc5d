/*
 * Wraps the Kimi Plus HTTP endpoints as thin calls onto KimiNet2, building each path and query
 * string and handing the request to it. Two calling styles sit side by side. The Enqueue-based
 * functions launch in a caller-given scope (mainScope by default), return the Job so the caller
 * can cancel it, and report through onSuccess/onFailure callbacks. The suspend functions instead
 * return a KimiResponse for the caller to inspect. The object holds no state, so calls are
 * independent and can run in any order.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.kimiplus.model.GetSubscribedKimiPlusHistory
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusSelectionList
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusSubscription
import com.garnolio.kimichat.chat.model.BodyEmpty
import com.garnolio.kimichat.chat.model.SubscribeKimiPlus
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.share.model.ShareScreenShot

import io.ktor.http.Parameters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

object KimiPlusApiService {

    /**
     * Callback form of the history query. Unlike the suspend version, all three query values must
     * be supplied here. Both callbacks are suspend lambdas with the response as receiver, so the
     * handler reads it as this.
     */
    fun getKimiPlusList(
        scope: CoroutineScope = mainScope,
        filterSubscription: Int,
        info: String,
        size: Int,
        onSuccess: (suspend KimiSuccessResponse<KimiPlusList>.() -> Unit),
        onFailure: (suspend KimiFailureResponse.() -> Unit)
    ): Job = KimiNet2.apiGetEnqueue(
        scope,
        "/api/kimiplus/history",
        queryParams = Parameters.build {
            // Parameters holds strings, so the Ints are converted; for example, filterSubscription
            // 1 is sent as filter_subscription=1.
            append("filter_subscription", filterSubscription.toString())
            append("info", info)
            append("size", size.toString())
        },
        responseClass = KimiPlusList::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * Same endpoint and query as getKimiPlusList. A call with no arguments sends
     * filter_subscription=1&info=all&size=50.
     */
    suspend fun suspendGetKimiPlusList(
        filterSubscription: Int = 1,
        info: String = "all",
        size: Int = 50
    ): KimiResponse<KimiPlusList> = KimiNet2.apiGet(
        "/api/kimiplus/history",
        queryParams = Parameters.build {
            append("filter_subscription", filterSubscription.toString())
            append("info", info)
            append("size", size.toString())
        }
    )

    /**
     * Sends no query parameters; the result is parsed as GetSubscribedKimiPlusHistory.Response.
     */
    suspend fun getSubscribedKimiPlusList(): KimiResponse<GetSubscribedKimiPlusHistory.Response> =
        KimiNet2.apiGet("/api/kimiplus/subscription/search")

    /**
     * Deletes one history entry. historyId is interpolated into the path and history_type goes in
     * the query. These callbacks are plain functions taking the response as an argument, not
     * suspend receivers as in the GET calls above.
     */
    fun removeKimiPlus(
        scope: CoroutineScope = mainScope,
        historyId: String,
        historyType: String,
        onSuccess: (KimiSuccessResponse<KimiPlusList>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ): Job = KimiNet2.apiDeleteEnqueue(
        scope,
        "/api/kimiplus/history/$historyId",
        queryParams = Parameters.build {
            // This is the only query value; the entry itself is chosen by the path.
            append("history_type", historyType)
        },
        body = BodyEmpty(),
        responseClass = KimiPlusList::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * Public endpoint with no parameters; the result uses the same KimiPlusList model as the
     * history calls.
     */
    suspend fun getKimiPlusRecommendList(): KimiResponse<KimiPlusList> =
        KimiNet2.apiGet("/api/public/kimiplus/recommend")

    /**
     * Unlike the other list calls, this one parses the result as KimiPlusSelectionList.
     */
    suspend fun getSquareKimiPlusList(): KimiResponse<KimiPlusSelectionList> =
        KimiNet2.apiGet("/api/public/kimiplus/list")

    /**
     * Only info is sent; there are no filter or size values as in the history query.
     */
    fun getAllKimiPlus(
        scope: CoroutineScope = mainScope,
        info: String,
        onSuccess: (suspend KimiSuccessResponse<KimiPlusList>.() -> Unit),
        onFailure: (suspend KimiFailureResponse.() -> Unit)
    ): Job = KimiNet2.apiGetEnqueue(
        scope,
        "/api/kimiplus/all",
        queryParams = Parameters.build {
            append("info", info)
        },
        responseClass = KimiPlusList::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * Callback overload. It shares its path with the suspend getChatKimiPlus below, and chatId is
     * interpolated into that path.
     */
    fun getChatKimiPlus(
        scope: CoroutineScope = mainScope,
        chatId: String,
        onSuccess: (suspend KimiSuccessResponse<KimiPlusList>.() -> Unit),
        onFailure: (suspend KimiFailureResponse.() -> Unit)
    ): Job = KimiNet2.apiGetEnqueue(
        scope,
        "/api/chat/$chatId/kimiplus",
        responseClass = KimiPlusList::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * Suspend overload of the call above, with the same path and response model.
     */
    suspend fun getChatKimiPlus(
        chatId: String
    ): KimiResponse<KimiPlusList> = KimiNet2.apiGet("/api/chat/$chatId/kimiplus")

    /**
     * The id goes in the kimiplus_id query value, not the path, unlike unsubscribeKimiPlus.
     */
    fun queryKimiPlusSubscription(
        scope: CoroutineScope = mainScope,
        kimiPlusId: String,
        onSuccess: (KimiSuccessResponse<KimiPlusSubscription>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ): Job = KimiNet2.apiGetEnqueue(
        scope,
        "/api/kimiplus/subscription/query",
        queryParams = Parameters.build {
            append("kimiplus_id", kimiPlusId)
        },
        responseClass = KimiPlusSubscription::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * Posts value as the request body. Success yields only a BaseResponse, so callers needing
     * fresh state must query again.
     */
    fun subscribeKimiPlus(
        scope: CoroutineScope = mainScope,
        value: SubscribeKimiPlus.Req,
        onSuccess: (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ): Job = KimiNet2.apiPostEnqueue(
        scope,
        "/api/kimiplus/subscription",
        body = value,
        responseClass = BaseResponse::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * DELETE with the id in the path and BodyEmpty as the body; no query values are sent.
     */
    fun unsubscribeKimiPlus(
        scope: CoroutineScope = mainScope,
        kimiPlusId: String,
        onSuccess: (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ): Job = KimiNet2.apiDeleteEnqueue(
        scope,
        "/api/kimiplus/subscription/$kimiPlusId",
        body = BodyEmpty(),
        responseClass = BaseResponse::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * Fetches one entry's details from the public path, parsed as KimiPlusInfo.
     */
    fun getKimiPlus(
        scope: CoroutineScope = mainScope,
        kimiPlusId: String,
        onSuccess: (suspend KimiSuccessResponse<KimiPlusInfo>.() -> Unit),
        onFailure: (suspend KimiFailureResponse.() -> Unit)
    ): Job = KimiNet2.apiGetEnqueue(
        scope,
        "/api/public/kimiplus/$kimiPlusId",
        responseClass = KimiPlusInfo::class,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    /**
     * POST with an empty body; the id lives only in the path, and the reply is a
     * ShareScreenShot.Resp.
     */
    suspend fun shareKimiPlus(
        kimiPlusId: String
    ): KimiResponse<ShareScreenShot.Resp> = KimiNet2.apiPost(
        "/api/share/kimiplus/$kimiPlusId",
        body = BodyEmpty()
    )

    /**
     * Only tagId varies; info is always sent as all.
     */
    suspend fun getKimiPlusListByTag(
        tagId: String
    ): KimiResponse<KimiPlusList> = KimiNet2.apiGet(
        "/api/kimiplus/list_by_tag",
        queryParams = Parameters.build {
            append("tag_id", tagId)
            append("info", "all")
        }
    )
}
