/*
 * Sends comment operations for the moment.v1 comment service as RPC-style HTTP POST calls and
 * returns each reply wrapped in a KimiResponse. Every method follows one pattern: it switches to
 * Dispatchers.Default, serializes its request object as the body and targets Host.Kimi. The path
 * is built from SERVICE_NAME plus the method name. No query parameters or headers are added, and
 * the only part of client that is used is its configured timeout.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * client.config.timeout is read on every call, not stored when the service is built.
 */
public class CommentService(public val client: KimiRpcClient = KimiRpcClient.default) {
    public companion object {
        /**
         * The path is built from this name, so ListComments posts to
         * "/apiv2/moment.v1.CommentService/ListComments"; changing it changes every endpoint.
         */
        public const val SERVICE_NAME: String = "moment.v1.CommentService"
    }
    public suspend fun listComments(request: ListCommentsRequest): KimiResponse<ListCommentsResponse> =
        withContext(Dispatchers.Default) {
            KimiNet2.rpcCall(
                httpMethod = HttpMethod.Post,
                path = "/apiv2/$SERVICE_NAME/ListComments",
                body = request,
                timeout = client.config.timeout,
                host = Host.Kimi,
                queryParams = Parameters.Empty,
                headerMap = StringValues.Empty,
            )
        }
    /**
     * Same call shape as listComments; only the path suffix and the request and response types
     * differ.
     */
    public suspend fun listSubComments(request: ListSubCommentsRequest): KimiResponse<ListSubCommentsResponse> =
        withContext(Dispatchers.Default) {
            KimiNet2.rpcCall(
                httpMethod = HttpMethod.Post,
                path = "/apiv2/$SERVICE_NAME/ListSubComments",
                body = request,
                timeout = client.config.timeout,
                host = Host.Kimi,
                queryParams = Parameters.Empty,
                headerMap = StringValues.Empty,
            )
        }
    public suspend fun createComment(request: CreateCommentRequest): KimiResponse<CreateCommentResponse> =
        withContext(Dispatchers.Default) {
            KimiNet2.rpcCall(
                httpMethod = HttpMethod.Post,
                path = "/apiv2/$SERVICE_NAME/CreateComment",
                body = request,
                timeout = client.config.timeout,
                host = Host.Kimi,
                queryParams = Parameters.Empty,
                headerMap = StringValues.Empty,
            )
        }
    /**
     * A vote is sent as a POST like the other operations.
     */
    public suspend fun voteComment(request: VoteCommentRequest): KimiResponse<VoteCommentResponse> =
        withContext(Dispatchers.Default) {
            KimiNet2.rpcCall(
                httpMethod = HttpMethod.Post,
                path = "/apiv2/$SERVICE_NAME/VoteComment",
                body = request,
                timeout = client.config.timeout,
                host = Host.Kimi,
                queryParams = Parameters.Empty,
                headerMap = StringValues.Empty,
            )
        }
    /**
     * The response type is Unit, so the caller gets only the KimiResponse wrapper and no payload.
     */
    public suspend fun deleteComment(request: DeleteCommentRequest): KimiResponse<Unit> =
        withContext(Dispatchers.Default) {
            KimiNet2.rpcCall(
                httpMethod = HttpMethod.Post,
                path = "/apiv2/$SERVICE_NAME/DeleteComment",
                body = request,
                timeout = client.config.timeout,
                host = Host.Kimi,
                queryParams = Parameters.Empty,
                headerMap = StringValues.Empty,
            )
        }
}
