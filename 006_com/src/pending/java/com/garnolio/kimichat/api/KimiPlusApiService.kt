/*
 * Wraps the Kimi Plus HTTP endpoints over KimiNet2 in two styles. Enqueue functions launch the
 * request in a caller-supplied coroutine scope, which defaults to getKimiScope(). They return the
 * resulting Job and hand the outcome to onSuccess or onFailure. Suspend functions call apiGet or
 * apiPost directly and return whatever KimiNet2 returns, typed by the model class. Query strings
 * are built with Ktor's Parameters.build, ids are interpolated straight into the path string, and
 * the object keeps no state between calls.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.kimiplus.model.GetSubscribedKimiPlusHistory
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusSelectionList
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusSubscription
import com.garnolio.kimichat.chat.model.SubscribeKimiPlus
import com.garnolio.kimichat.common.executor.getKimiScope
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.share.model.ShareScreenShot
import io.ktor.http.Parameters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

object KimiPlusApiService {
    /**
     * Because scope has a default but comes first, a caller that omits it must pass the later
     * arguments by name. Unlike suspendGetKimiPlusList on the same path, this version has no
     * defaults for filterSubscription, info or size.
     */
    fun getKimiPlusList(
        scope: CoroutineScope = getKimiScope(),
        filterSubscription: Int,
        info: String,
        size: Int,
        onSuccess: suspend (KimiSuccessResponse<KimiPlusList>) -> Unit,
        onFailure: suspend (KimiFailureResponse) -> Unit
    ): Job {
        return KimiNet2.apiGetEnqueue(
            scope = scope,
            path = "/api/kimiplus/history",
            queryParams = Parameters.build {
                // Numeric arguments are sent as decimal strings, so filterSubscription 1 and size
                // 50 become "1" and "50".
                append("filter_subscription", filterSubscription.toString())
                append("info", info)
                append("size", size.toString())
            },
            onSuccess = onSuccess,
            onFailure = onFailure,
        )
    }

    /**
     * Same request as getKimiPlusList, but awaited in place. The defaults make a bare call send
     * filter_subscription=1, info=all and size=50.
     */
    suspend fun suspendGetKimiPlusList(
        filterSubscription: Int = 1,
        info: String = "all",
        size: Int = 50,
    ) = KimiNet2.apiGet<KimiPlusList>(
        path = "/api/kimiplus/history",
        queryParams = Parameters.build {
            append("filter_subscription", filterSubscription.toString())
            append("info", info)
            append("size", size.toString())
        }
    )

    suspend fun getSubscribedKimiPlusList() =
        KimiNet2.apiGet<GetSubscribedKimiPlusHistory.Response>(
            path = "/api/kimiplus/subscription/search"
        )

    /**
     * Deletes one history entry: historyId goes in the path and historyType in the query. These
     * callbacks are plain functions, not suspend ones, so they cannot call suspend code directly.
     */
    fun removeKimiPlus(
        scope: CoroutineScope = getKimiScope(),
        historyId: String,
        historyType: String,
        onSuccess: (KimiSuccessResponse<KimiPlusList>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ): Job {
        return KimiNet2.apiDeleteEnqueue(
            scope = scope,
            path = "/api/kimiplus/history/$historyId",
            queryParams = Parameters.build {
                append("history_type", historyType)
            },
            onSuccess = onSuccess,
            onFailure = onFailure,
        )
    }

    /**
     * Recommended list, read from the /api/public prefix with no query parameters.
     */
    suspend fun getKimiPlusRecommendList() =
        KimiNet2.apiGet<KimiPlusList>(
            path = "/api/public/kimiplus/recommend"
        )

    /**
     * The same public prefix, but the result is parsed as a KimiPlusSelectionList rather than a
     * KimiPlusList.
     */
    suspend fun getSquareKimiPlusList() =
        KimiNet2.apiGet<KimiPlusSelectionList>(
            path = "/api/public/kimiplus/list"
        )

    fun getAllKimiPlus(
        scope: CoroutineScope = getKimiScope(),
        info: String,
        onSuccess: suspend (KimiSuccessResponse<KimiPlusList>) -> Unit,
        onFailure: suspend (KimiFailureResponse) -> Unit
    ) = KimiNet2.apiGetEnqueue(
        scope = scope,
        path = "/api/kimiplus/all",
        queryParams = Parameters.build {
            append("info", info)
        },
        onSuccess = onSuccess,
        onFailure = onFailure,
    )

    /**
     * Enqueue overload for the Kimi Plus entries tied to one chat, told apart from the suspend
     * overload below by its scope and callback parameters.
     */
    fun getChatKimiPlus(
        scope: CoroutineScope = getKimiScope(),
        chatId: String,
        onSuccess: suspend (KimiSuccessResponse<KimiPlusList>) -> Unit,
        onFailure: suspend (KimiFailureResponse) -> Unit
    ) = KimiNet2.apiGetEnqueue(
        scope = scope,
        path = "/api/chat/${chatId}/kimiplus",
        onSuccess = onSuccess,
        onFailure = onFailure,
    )

    /**
     * Suspend overload of the same chat path, returning the KimiNet2 result instead of using
     * callbacks.
     */
    suspend fun getChatKimiPlus(
        chatId: String
    ) = KimiNet2.apiGet<KimiPlusList>(path = "/api/chat/${chatId}/kimiplus")


    /**
     * Passes the id as the kimiplus_id query parameter rather than as a path segment.
     */
    fun queryKimiPlusSubscription(
        scope: CoroutineScope = getKimiScope(),
        kimiPlusId: String,
        onSuccess: (KimiSuccessResponse<KimiPlusSubscription>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ) = KimiNet2.apiGetEnqueue(
        scope = scope,
        path = "/api/kimiplus/subscription/query",
        queryParams = Parameters.build {
            append("kimiplus_id", kimiPlusId)
        },
        onSuccess = onSuccess,
        onFailure = onFailure,
    )


    /**
     * Posts req as the request body to the subscription path, with the result typed as
     * BaseResponse.
     */
    fun subscribeKimiPlus(
        scope: CoroutineScope = getKimiScope(),
        req: SubscribeKimiPlus.Req,
        onSuccess: (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ) = KimiNet2.apiPostEnqueue(
        scope = scope,
        path = "/api/kimiplus/subscription",
        body = req,
        onSuccess = onSuccess,
        onFailure = onFailure,
    )

    /**
     * Unsubscribes through a DELETE with the id as the last path segment and no query string.
     */
    fun unsubscribeKimiPlus(
        scope: CoroutineScope = getKimiScope(),
        kimiPlusId: String,
        onSuccess: (KimiSuccessResponse<BaseResponse>) -> Unit,
        onFailure: (KimiFailureResponse) -> Unit
    ) = KimiNet2.apiDeleteEnqueue(
        scope = scope,
        path = "/api/kimiplus/subscription/$kimiPlusId",
        onSuccess = onSuccess,
        onFailure = onFailure,
    )

    /**
     * Fetches a single item's details from the public prefix, parsed as KimiPlusInfo.
     */
    fun getKimiPlus(
        scope: CoroutineScope = getKimiScope(),
        kimiPlusId: String,
        onSuccess: suspend (KimiSuccessResponse<KimiPlusInfo>) -> Unit,
        onFailure: suspend (KimiFailureResponse) -> Unit
    ) = KimiNet2.apiGetEnqueue(
        scope = scope,
        path = "/api/public/kimiplus/$kimiPlusId",
        onSuccess = onSuccess,
        onFailure = onFailure,
    )

    /**
     * POST that passes no body argument, only the path that carries the id.
     */
    suspend fun shareKimiPlus(kimiPlusId: String) = KimiNet2.apiPost<ShareScreenShot.Resp>(
        path = "/api/share/kimiplus/$kimiPlusId",
    )

    /**
     * The tag id is sent as tag_id, and info is always fixed to "all" here.
     */
    suspend fun getKimiPlusListByTag(id: String) = KimiNet2.apiGet<KimiPlusList>(
        path = "/api/kimiplus/list_by_tag",
        queryParams = Parameters.build {
            append("tag_id", id)
            append("info", "all")
        }
    )
}
