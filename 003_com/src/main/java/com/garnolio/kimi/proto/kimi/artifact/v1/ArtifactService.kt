/*
 * Offers one suspend method per artifact RPC, covering reads, creation and updates, sharing,
 * version restore and listing, and copying. Every method hands its request unchanged to the
 * client's rpcCall and returns the typed KimiResponse. The method path is SERVICE_NAME, a slash,
 * then the RPC name, so getArtifact calls "kimi.artifact.v1.ArtifactService/GetArtifact". The only
 * state the methods share is the client. Nothing here requires the methods to be called in any
 * order.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * The client defaults to KimiRpcClient.default; passing a different client sends every call below
 * through it.
 */
class ArtifactService(val client: KimiRpcClient = KimiRpcClient.default) {

    suspend fun getArtifact(data: GetArtifactRequest): KimiResponse<GetArtifactResponse> =
        client.rpcCall("$SERVICE_NAME/GetArtifact", data)

    suspend fun batchGetArtifactsInMessages(data: BatchGetArtifactsInMessagesRequest): KimiResponse<BatchGetArtifactsInMessagesResponse> =
        client.rpcCall("$SERVICE_NAME/BatchGetArtifactsInMessages", data)

    suspend fun createArtifact(data: CreateArtifactRequest): KimiResponse<CreateArtifactResponse> =
        client.rpcCall("$SERVICE_NAME/CreateArtifact", data)

    suspend fun updateArtifact(data: UpdateArtifactRequest): KimiResponse<UpdateArtifactResponse> =
        client.rpcCall("$SERVICE_NAME/UpdateArtifact", data)

    suspend fun getArtifactShare(data: GetArtifactShareRequest): KimiResponse<GetArtifactShareResponse> =
        client.rpcCall("$SERVICE_NAME/GetArtifactShare", data)

    suspend fun shareArtifact(data: ShareArtifactRequest): KimiResponse<ShareArtifactResponse> =
        client.rpcCall("$SERVICE_NAME/ShareArtifact", data)

    /**
     * Activate and deactivate are typed KimiResponse<Unit>, so callers get the call's outcome but
     * no response body.
     */
    suspend fun activateArtifactShare(data: ActivateArtifactShareRequest): KimiResponse<Unit> =
        client.rpcCall("$SERVICE_NAME/ActivateArtifactShare", data)

    suspend fun deactivateArtifactShare(data: DeactivateArtifactShareRequest): KimiResponse<Unit> =
        client.rpcCall("$SERVICE_NAME/DeactivateArtifactShare", data)

    suspend fun getArtifactByShareID(data: GetArtifactByShareIDRequest): KimiResponse<GetArtifactByShareIDResponse> =
        client.rpcCall("$SERVICE_NAME/GetArtifactByShareID", data)

    suspend fun restoreArtifactVersion(data: RestoreArtifactVersionRequest): KimiResponse<RestoreArtifactVersionResponse> =
        client.rpcCall("$SERVICE_NAME/RestoreArtifactVersion", data)

    suspend fun listArtifacts(data: ListArtifactsRequest): KimiResponse<ListArtifactsResponse> =
        client.rpcCall("$SERVICE_NAME/ListArtifacts", data)

    suspend fun listArtifactVersions(data: ListArtifactVersionsRequest): KimiResponse<ListArtifactVersionsResponse> =
        client.rpcCall("$SERVICE_NAME/ListArtifactVersions", data)

    suspend fun copyArtifacts(data: CopyArtifactsRequest): KimiResponse<CopyArtifactsResponse> =
        client.rpcCall("$SERVICE_NAME/CopyArtifacts", data)

    companion object {
        // Every method path is built from this string, so changing it changes all thirteen calls
        // at once.
        const val SERVICE_NAME = "kimi.artifact.v1.ArtifactService"
    }
}
