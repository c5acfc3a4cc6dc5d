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
        version: String = "apiv2",
        method: String,
        request: Request
    ): KimiResponse<Response> =
        withContext(Dispatchers.Default) {
            // The path is built as "/version/method", so with the default version a method "chat"
            // goes to "/apiv2/chat". Encryption is turned off here and the timeout comes from
            // config.
            KimiNet2.apiPostV2(
                host = Host.Kimi,
                path = "/$version/$method",
                httpMethod = HttpMethod.Post,
                body = request,
                timeout = config.timeout,
                disableEncrypt = true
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
        version: String = "apiv2",
        method: String,
        request: Request
    ): KimiResponse<Flow<StreamingResultGroup<Response>>> =
        withContext(Dispatchers.Default) {
            // The outer KimiResponse carries the call result, and the Flow inside it emits the
            // stream groups. config.skipPredicate decides which stream items are skipped. Unlike
            // rpcCall, no timeout is passed here.
            KimiNet2.rpcServerStreaming(
                request,
                host = Host.Kimi,
                path = "/$version/$method",
                skipPredicate = config.skipPredicate,
                disableEncrypt = true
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
    }
}
