/*
 * Exposes the artifact gateway operations as suspend calls that return KimiResponse wrappers. Each
 * ArtifactService method hands its request object to KimiNet2.rpcCall, with a path built from
 * SERVICE_NAME plus the operation name and the timeout from the injected client's config. The
 * getArtifactByShareIDRpc extension instead builds a Ktor request directly, from a caller-chosen
 * host, method, headers, query and timeout. It stores any region header the server returns, maps
 * the HTTP status to a success or error response, and turns any thrown exception into code -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

/**
 * The client is only read for config.timeout, so swapping it changes the per-call timeout but not
 * the transport, which stays KimiNet2.
 */
class ArtifactService(
    val client: KimiRpcClient = KimiRpcClient.default,
) {

    /**
     * For example, the path resolves to
     * "/apiv2/kimi.gateway.artifact.v1.ArtifactService/GetArtifact"; the other methods differ only
     * in the final segment and the request and response types.
     */
    suspend fun getArtifact(request: GetArtifactRequest): KimiResponse<GetArtifactResponse> = KimiNet2.rpcCall(
        path = "/apiv2/$SERVICE_NAME/GetArtifact",
        body = request,
        timeout = client.config.timeout,
    )

    suspend fun createArtifact(request: CreateArtifactRequest): KimiResponse<CreateArtifactResponse> = KimiNet2.rpcCall(
        path = "/apiv2/$SERVICE_NAME/CreateArtifact",
        body = request,
        timeout = client.config.timeout,
    )

    suspend fun updateArtifact(request: UpdateArtifactRequest): KimiResponse<UpdateArtifactResponse> = KimiNet2.rpcCall(
        path = "/apiv2/$SERVICE_NAME/UpdateArtifact",
        body = request,
        timeout = client.config.timeout,
    )

    suspend fun getArtifactShare(request: GetArtifactShareRequest): KimiResponse<GetArtifactShareResponse> = KimiNet2.rpcCall(
        path = "/apiv2/$SERVICE_NAME/GetArtifactShare",
        body = request,
        timeout = client.config.timeout,
    )

    suspend fun shareArtifact(request: ShareArtifactRequest): KimiResponse<ShareArtifactResponse> = KimiNet2.rpcCall(
        path = "/apiv2/$SERVICE_NAME/ShareArtifact",
        body = request,
        timeout = client.config.timeout,
    )

    /**
     * Carries Unit as its data type, so callers should judge the outcome by the response code
     * alone.
     */
    suspend fun activateArtifactShare(request: ActivateArtifactShareRequest): KimiResponse<Unit> = KimiNet2.rpcCall(
        path = "/apiv2/$SERVICE_NAME/ActivateArtifactShare",
        body = request,
        timeout = client.config.timeout,
    )

    suspend fun deactivateArtifactShare(request: DeactivateArtifactShareRequest): KimiResponse<Unit> = KimiNet2.rpcCall(
        path = "/apiv2/$SERVICE_NAME/DeactivateArtifactShare",
        body = request,
        timeout = client.config.timeout,
    )

    suspend fun getArtifactByShareID(request: GetArtifactByShareIDRequest): KimiResponse<GetArtifactByShareIDResponse> = KimiNet2.rpcCall(
        path = "/apiv2/$SERVICE_NAME/GetArtifactByShareID",
        body = request,
        timeout = client.config.timeout,
    )

    suspend fun restoreArtifactVersion(request: RestoreArtifactVersionRequest): KimiResponse<RestoreArtifactVersionResponse> = KimiNet2.rpcCall(
        path = "/apiv2/$SERVICE_NAME/RestoreArtifactVersion",
        body = request,
        timeout = client.config.timeout,
    )

    suspend fun listArtifacts(request: ListArtifactsRequest): KimiResponse<ListArtifactsResponse> = KimiNet2.rpcCall(
        path = "/apiv2/$SERVICE_NAME/ListArtifacts",
        body = request,
        timeout = client.config.timeout,
    )

    suspend fun listArtifactVersions(request: ListArtifactVersionsRequest): KimiResponse<ListArtifactVersionsResponse> = KimiNet2.rpcCall(
        path = "/apiv2/$SERVICE_NAME/ListArtifactVersions",
        body = request,
        timeout = client.config.timeout,
    )

    companion object {
        // Forms the middle segment of every path in this class, so changing it moves every
        // endpoint at once.
        const val SERVICE_NAME: String = "kimi.gateway.artifact.v1.ArtifactService"
    }
}

/**
 * The path is passed in and the receiver is never read, so the endpoint is whatever the caller
 * supplies.
 */
suspend fun ArtifactService.getArtifactByShareIDRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<GetArtifactByShareIDResponse> = try {
    val httpResponse: KimiResponse<GetArtifactByShareIDResponse> = KimiNet2.kimiKtor.prepareRequest {
        // Plain string concatenation adds no separator, so path must begin with the slash the base
        // URL lacks.
        url(KimiNet2.apiBaseUrl(host) + path)
        this.method = httpMethod
        url {
            // Parameters go into encodedParameters as given, so callers must pass values that are
            // already URL-encoded.
            encodedParameters.appendAll(queryParams)
        }
        headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        // The JSON content type is set only when there is a body, so body-less requests go out
        // with no Content-Type.
        if (body != null) {
            contentType(ContentType.Application.Json)
            when (body) {
                is OutgoingContent -> setBody(body)
                else -> setBody(body)
            }
        }
        // A timeout of zero or less skips this block and leaves the client's defaults in place; a
        // positive value sets the request, connect and socket limits alike.
        if (timeout > 0L) {
            timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
    }.execute().let {
        var regionTag = ""
        // A missing or blank header leaves the stored user region unchanged.
        it.headers["x-user-region"]?.let {
            if (it.isNotBlank()) {
                regionTag = it
                KimiDataCenter.updateUserRegion(regionTag)
            }
        }
        // Only a 2xx status decodes the payload as the response type; the code and message come
        // from the HTTP status line.
        if (it.status.isSuccess()) {
            KimiResponse(
                code = it.status.value,
                message = it.status.description,
                data = it.body<GetArtifactByShareIDResponse>()
            )
        } else if (it.status.isSuccess()) {
            KimiResponse(
                code = -1, message = "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
            )
        } else {
            // On a failing status the body must parse as ErrorResponseV2; if it does not, the
            // exception reaches the catch below and the result becomes code -1.
            Log.e("KimiNet2") { "onResponse: ${it.status.value}, errorBody : $it" }
            val body: ErrorResponseV2 = it.body()
            Log.e("KimiNet2") { "onResponse body: $body" }
            KimiResponse(
                code = it.status.value, message = body.message, errorV2 = body
            )
        }
    }
    httpResponse
} catch (throwable: Throwable) {
    throwable.printStackTrace()
    KimiResponse(
        code = -1, message = "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
    )
}
