/*
 * Exposes the slides gateway as one suspend function per RPC, each forwarding to KimiNet2 under
 * the service path plus the method name. Nine unary calls post their request as the body, with
 * auth required, no extra headers or query parameters, and the timeout from the client's config.
 * chatStream instead opens a server-streaming call and returns a flow of grouped chat responses.
 * The only state held is the injected client, whose config is read on every call.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.internal.StabilityInferred

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimi.proto.kimi.chat.v1.ChatResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup

import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.util.StringValues

import kotlinx.coroutines.flow.Flow

/**
 * Compose consults this stability marker; the class's only state is the client property.
 */
@StabilityInferred(parameters = 1)
class SlidesService(
    val client: KimiRpcClient = KimiRpcClient.Default
) {
    /**
     * Posts the request to GetSlides. The timeout is read from client.config on every call, not
     * captured at construction.
     */
    suspend fun getSlides(input: GetSlidesRequest): KimiResponse<GetSlidesResponse> {
        // Every unary method repeats this argument set and differs only in the path and the
        // request and response types. The path is a literal rather than built from SERVICE_NAME,
        // so renaming one does not change the other.
        return KimiNet2.rpcCall(
            host = Host.Kimi,
            path = "/apiv2/kimi.gateway.slides.v1.SlidesService/GetSlides",
            method = HttpMethod.Post,
            requireAuth = true,
            headers = StringValues.Empty,
            body = input,
            timeout = client.config.timeout,
            parameters = Parameters.Empty,
        )
    }

    /**
     * Sends the request to CreateSlides with the same auth, empty headers and empty parameters as
     * getSlides.
     */
    suspend fun createSlides(input: CreateSlidesRequest): KimiResponse<CreateSlidesResponse> {
        return KimiNet2.rpcCall(
            host = Host.Kimi,
            path = "/apiv2/kimi.gateway.slides.v1.SlidesService/CreateSlides",
            method = HttpMethod.Post,
            requireAuth = true,
            headers = StringValues.Empty,
            body = input,
            timeout = client.config.timeout,
            parameters = Parameters.Empty,
        )
    }

    /**
     * Posts to UpdateSlides; the reply comes back typed as UpdateSlidesResponse inside
     * KimiResponse.
     */
    suspend fun updateSlides(input: UpdateSlidesRequest): KimiResponse<UpdateSlidesResponse> {
        return KimiNet2.rpcCall(
            host = Host.Kimi,
            path = "/apiv2/kimi.gateway.slides.v1.SlidesService/UpdateSlides",
            method = HttpMethod.Post,
            requireAuth = true,
            headers = StringValues.Empty,
            body = input,
            timeout = client.config.timeout,
            parameters = Parameters.Empty,
        )
    }

    /**
     * Posts to DeleteSlides with the same fixed arguments as the other unary calls.
     */
    suspend fun deleteSlides(input: DeleteSlidesRequest): KimiResponse<DeleteSlidesResponse> {
        return KimiNet2.rpcCall(
            host = Host.Kimi,
            path = "/apiv2/kimi.gateway.slides.v1.SlidesService/DeleteSlides",
            method = HttpMethod.Post,
            requireAuth = true,
            headers = StringValues.Empty,
            body = input,
            timeout = client.config.timeout,
            parameters = Parameters.Empty,
        )
    }

    /**
     * Fetches one template through the GetTemplate path.
     */
    suspend fun getTemplate(input: GetTemplateRequest): KimiResponse<GetTemplateResponse> {
        return KimiNet2.rpcCall(
            host = Host.Kimi,
            path = "/apiv2/kimi.gateway.slides.v1.SlidesService/GetTemplate",
            method = HttpMethod.Post,
            requireAuth = true,
            headers = StringValues.Empty,
            body = input,
            timeout = client.config.timeout,
            parameters = Parameters.Empty,
        )
    }

    /**
     * Lists templates through the ListTemplates path; the input carries whatever filtering the
     * request type defines.
     */
    suspend fun listTemplates(input: ListTemplatesRequest): KimiResponse<ListTemplatesResponse> {
        return KimiNet2.rpcCall(
            host = Host.Kimi,
            path = "/apiv2/kimi.gateway.slides.v1.SlidesService/ListTemplates",
            method = HttpMethod.Post,
            requireAuth = true,
            headers = StringValues.Empty,
            body = input,
            timeout = client.config.timeout,
            parameters = Parameters.Empty,
        )
    }

    /**
     * The only streaming method. The flow it returns yields StreamingResultGroup batches of
     * ChatResponse rather than a single response.
     */
    suspend fun chatStream(input: ChatStreamRequest): KimiResponse<Flow<StreamingResultGroup<ChatResponse>>> {
        // No HTTP method, timeout or query parameters are passed here. The request goes in as
        // request rather than body, and the config's skipPredicate is handed to KimiNet2
        // unchanged.
        return KimiNet2.rpcServerStreamingCall(
            request = input,
            host = Host.Kimi,
            path = "/apiv2/kimi.gateway.slides.v1.SlidesService/ChatStream",
            skipPredicate = client.config.skipPredicate,
            requireAuth = true,
            headers = StringValues.Empty,
        )
    }

    /**
     * Posts to GetSlidesOutline with the shared unary arguments.
     */
    suspend fun getSlidesOutline(input: GetSlidesOutlineRequest): KimiResponse<GetSlidesOutlineResponse> {
        return KimiNet2.rpcCall(
            host = Host.Kimi,
            path = "/apiv2/kimi.gateway.slides.v1.SlidesService/GetSlidesOutline",
            method = HttpMethod.Post,
            requireAuth = true,
            headers = StringValues.Empty,
            body = input,
            timeout = client.config.timeout,
            parameters = Parameters.Empty,
        )
    }

    /**
     * Posts to CreateSlidesTask; it returns a CreateSlidesTaskResponse wrapped in KimiResponse.
     */
    suspend fun createSlidesTask(input: CreateSlidesTaskRequest): KimiResponse<CreateSlidesTaskResponse> {
        return KimiNet2.rpcCall(
            host = Host.Kimi,
            path = "/apiv2/kimi.gateway.slides.v1.SlidesService/CreateSlidesTask",
            method = HttpMethod.Post,
            requireAuth = true,
            headers = StringValues.Empty,
            body = input,
            timeout = client.config.timeout,
            parameters = Parameters.Empty,
        )
    }

    /**
     * Posts to GetSlidesTask with the shared unary arguments.
     */
    suspend fun getSlidesTask(input: GetSlidesTaskRequest): KimiResponse<GetSlidesTaskResponse> {
        return KimiNet2.rpcCall(
            host = Host.Kimi,
            path = "/apiv2/kimi.gateway.slides.v1.SlidesService/GetSlidesTask",
            method = HttpMethod.Post,
            requireAuth = true,
            headers = StringValues.Empty,
            body = input,
            timeout = client.config.timeout,
            parameters = Parameters.Empty,
        )
    }

    companion object {
        /**
         * Matches the prefix written into every path above, but none of the paths references it.
         */
        const val SERVICE_NAME: String = "kimi.gateway.slides.v1.SlidesService"
    }
}
