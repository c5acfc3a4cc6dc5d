/*
 * Wraps three vote calls, each a suspend function that sends its request object as the body to a
 * path under /apiv2 and returns the typed response inside KimiResponse.
 */
package com.garnolio.kimi.proto.kimi.gateway.uservote.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * The client is read only for its configured timeout; the requests themselves go through
 * KimiNet2.rpcCall.
 */
public class UserVoteService(
    public val client: KimiRpcClient = KimiRpcClient.default,
) {
    public suspend fun getUserVote(req: GetUserVoteRequest): KimiResponse<GetUserVoteResponse>  {
        // The path joins SERVICE_NAME and the method name, giving
        // /apiv2/kimi.gateway.uservote.v1.UserVoteService/GetUserVote.
        return KimiNet2.rpcCall(
            path = "/apiv2/$SERVICE_NAME/GetUserVote",
            body = req,
            timeout = client.config.timeout,
        )
    }

    public suspend fun setUserVote(req: SetUserVoteRequest): KimiResponse<SetUserVoteResponse>  {
        return KimiNet2.rpcCall(
            path = "/apiv2/$SERVICE_NAME/SetUserVote",
            body = req,
            timeout = client.config.timeout,
        )
    }

    public suspend fun deleteUserVote(req: DeleteUserVoteRequest): KimiResponse<DeleteUserVoteResponse>  {
        return KimiNet2.rpcCall(
            path = "/apiv2/$SERVICE_NAME/DeleteUserVote",
            body = req,
            timeout = client.config.timeout,
        )
    }

    public companion object {
        /**
         * All three paths embed this value, so changing it moves every call.
         */
        public const val SERVICE_NAME: String = "kimi.gateway.uservote.v1.UserVoteService"
    }
}
