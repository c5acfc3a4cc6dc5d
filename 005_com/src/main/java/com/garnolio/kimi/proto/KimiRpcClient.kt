package com.garnolio.kimi.proto

import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import io.ktor.http.HttpMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * RPC client for Kimi services
 */
open class KimiRpcClient(val config: RpcClientConfig = RpcClientConfig()) {
    /**
     * Performs a unary RPC call with the specified parameters.
     * @param Request The request type
     * @param Response The response type
     * @param version the version of api
     * @param method The RPC method name
     * @param request The request object
     * @return A response of the specified type
     */
    suspend inline fun <reified Request : Any, reified Response : Any> rpcCall(
        method: String,
        request: Request,
        version: String = "apiv2",
    ): KimiResponse<Response> =
        withContext(Dispatchers.Default) {
            // The path is built as "/version/method", so with the default version a method "chat"
            // goes to "/apiv2/chat". Encryption is turned off here and the timeout comes from
            // config.
            KimiNet2.apiPostV2(
                host = Host.Kimi,
                path = "/$version/$method",
                body = request,
                timeout = config.timeout
            )
        }

    /**
     * Performs a server streaming RPC call.
     * @param Request The request type
     * @param Response The response type within each item of the stream
     * @param version the version of api
     * @param method The RPC method name
     * @param request The request object
     * @return A Flow emitting responses of the specified type
     */
    suspend inline fun <reified Request : Any, reified Response : Any> rpcServerStreamingCall(
        method: String,
        request: Request,
        version: String = "apiv2",
    ): KimiResponse<Flow<StreamingResultGroup<Response>>> =
        withContext(Dispatchers.Default) {
            // The outer KimiResponse carries the call result, and the Flow inside it emits the
            // stream groups. config.skipPredicate decides which stream items are skipped. Unlike
            // rpcCall, no timeout is passed here.
            KimiNet2.rpcServerStreaming(
                body = request,
                host = Host.Kimi,
                path = "/$version/$method",
                shouldSkip = config.skipPredicate
            )
        }

    /**
     * A unary RPC call to a full [path] on [host], e.g. `/apiv2/kimi.chat.v1.ChatService/GetChat`.
     * Requests from this client are never encrypted, so [disableEncrypt] changes nothing; it is
     * kept for the generated services that pass it.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend inline fun <reified Request : Any, reified Response : Any> rpcCall(
        request: Request,
        host: Host,
        path: String,
        httpMethod: HttpMethod = HttpMethod.Post,
        disableEncrypt: Boolean = true,
    ): KimiResponse<Response> =
        withContext(Dispatchers.Default) {
            KimiNet2.apiRequestV2<Response, Request>(
                method = httpMethod,
                path = path,
                host = host,
                body = request,
                timeout = config.timeout
            )
        }

    /**
     * A server streaming RPC call to a full [path] on [host]; config.skipPredicate decides which
     * stream items are skipped.
     */
    suspend inline fun <reified Request : Any, reified Response : Any> rpcServerStreamingCall(
        request: Request,
        host: Host,
        path: String,
    ): KimiResponse<Flow<StreamingResultGroup<Response>>> =
        withContext(Dispatchers.Default) {
            KimiNet2.rpcServerStreaming(
                body = request,
                host = host,
                path = path,
                shouldSkip = config.skipPredicate
            )
        }

    /**
     * Both instances are shared. LongTimeout differs from Default only in its 60 000 ms timeout.
     */
    companion object {
        /**
         * Default instance with standard configuration
         */
        val Default: KimiRpcClient = KimiRpcClient()

        /**
         * Instance with long timeout (60 seconds)
         */
        val LongTimeout: KimiRpcClient = KimiRpcClient(RpcClientConfig(timeout = 60_000L))

        /** The same instance as [Default], under the name most services use. */
        @get:JvmName("defaultClient")
        val default: KimiRpcClient get() = Default

        /** The same instance as [LongTimeout]. */
        @get:JvmName("longTimeoutClient")
        val longTimeout: KimiRpcClient get() = LongTimeout

        @JvmName("getDefaultInstance")
        fun getDefault(): KimiRpcClient = Default
    }
}
