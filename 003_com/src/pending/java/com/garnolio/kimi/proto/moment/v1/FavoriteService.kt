/*
 * Sends the favorite create and delete calls of the moment service, each posting its request
 * object to a path built from SERVICE_NAME and the method name. Both go through the private
 * rpcCall extension, which builds a Ktor request on Dispatchers.Default, executes it with
 * KimiNet2's client and turns every outcome, thrown errors included, into a KimiResponse.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// FavoriteService 收藏服务
class FavoriteService(
    val client: KimiRpcClient = KimiRpcClient.default
) {

    // CreateFavorite 创建收藏
    suspend fun createFavorite(request: CreateFavoriteRequest): KimiResponse<CreateFavoriteResponse> {
        // With the defaults this posts to the Kimi host's base URL plus
        // /apiv2/moment.v1.FavoriteService/CreateFavorite, and T is inferred as
        // CreateFavoriteResponse from the return type.
        return client.rpcCall("/apiv2/$SERVICE_NAME/CreateFavorite", request)
    }

    // DeleteFavorite 删除收藏
    suspend fun deleteFavorite(request: DeleteFavoriteRequest): KimiResponse<DeleteFavoriteResponse> {
        return client.rpcCall("/apiv2/$SERVICE_NAME/DeleteFavorite", request)
    }

    // Sends the request through KimiNet2 and maps the HTTP result onto a KimiResponse
    private suspend inline fun <reified T> KimiRpcClient.rpcCall(
        path: String,
        body: Any?,
        host: Host = Host.Kimi,
        httpMethod: HttpMethod = HttpMethod.Post,
        useCommonHeader: Boolean = true,
        headerMap: StringValues = StringValues.Empty,
        timeoutMillis: Long = 0L,
        queryParams: Parameters = Parameters.Empty,
    ): KimiResponse<T> = withContext(Dispatchers.Default) {
        try {
            val builder = HttpRequestBuilder()
            builder.url(KimiNet2.apiBaseUrl(host) + path)
            builder.method = httpMethod
            // Parameters are appended as already encoded; the default Parameters.Empty adds none.
            builder.url { encodedParameters.appendAll(queryParams) }
            builder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends neither a content type nor a payload.
            if (body != null) {
                builder.contentType(ContentType.Application.Json)
                builder.setBody(body)
            }
            // Zero or a negative value keeps the client's own timeouts; 5000 would cap request,
            // connect and socket time at 5000 ms each.
            if (timeoutMillis > 0L) {
                builder.timeout {
                    requestTimeoutMillis = timeoutMillis
                    connectTimeoutMillis = timeoutMillis
                    socketTimeoutMillis = timeoutMillis
                }
            }
            val resp = HttpStatement(builder, KimiNet2.kimiKtor).execute()
            // A 2xx status reads the body as T; 400 and 401 read it as ErrorResponse and keep its
            // message; any other status gives code -1 with no data.
            if (resp.status.isSuccess()) {
                val code = resp.status.value
                val description = resp.status.description
                val data = resp.body<T>()
                KimiResponse(code, description, data)
            } else if (resp.status.value == 400 || resp.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
                val error = resp.body<ErrorResponse>()
                KimiResponse(resp.status.value, error.message, null, error)
            } else {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        } catch (e: Throwable) {
            // Any exception, a failed body parse included, ends in the same -1 response as an
            // unexpected status.
            e.printStackTrace()
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    }

    companion object {
        const val SERVICE_NAME = "moment.v1.FavoriteService"
    }

}
