package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * Client for the artifact gateway service. Each method posts its request to
 * "/apiv2/<SERVICE_NAME>/<Method>" through KimiNet2.rpcCall, with the timeout taken from
 * client.config.
 */
class ArtifactService(
    val client: KimiRpcClient = KimiRpcClient.default,
) {

    /**
     * The path suffix must match the RPC method name exactly; renaming this function does not
     * change the endpoint.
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
     * Activate and deactivate return KimiResponse<Unit>, so callers only learn success or failure,
     * with no body.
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

    /**
     * Looks up an artifact by share ID rather than artifact ID, using its own endpoint.
     */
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
        // Fully qualified service name used in every path. Changing it changes every endpoint in
        // this class at once.
        const val SERVICE_NAME: String = "kimi.gateway.artifact.v1.ArtifactService"
    }
}
