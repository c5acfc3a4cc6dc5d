/*
 * Exposes the moment.v1 mute calls as suspend functions that pass each request unchanged to the
 * client's rpcCall under a fixed method path and return its typed response.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * Defaults to the instance from getDefault; every method uses this one client.
 */
public class MuteService(public val client: KimiRpcClient = KimiRpcClient.getDefault()) {
    public suspend fun mute(request: MuteRequest): KimiResponse<MuteResponse> = client.rpcCall(
        "moment.v1.MuteService/Mute",
        request,
    )

    public suspend fun listMuteReasons(request: ListMuteReasonsRequest): KimiResponse<ListMuteReasonsResponse> =
        client.rpcCall(
            "moment.v1.MuteService/ListMuteReasons",
            request,
        )

    public suspend fun appendMuteReasons(request: AppendMuteReasonsRequest):
            KimiResponse<AppendMuteReasonsResponse> = client.rpcCall(
        "moment.v1.MuteService/AppendMuteReasons",
        request,
    )

    public suspend fun unMute(request: UnMuteRequest): KimiResponse<UnMuteResponse> =
        client.rpcCall(
            "moment.v1.MuteService/UnMute",
            request,
        )

    public companion object {
        // The method paths repeat this prefix literally rather than reading it, so change both
        // together.
        public const val SERVICE_NAME: String = "moment.v1.MuteService"
    }
}
