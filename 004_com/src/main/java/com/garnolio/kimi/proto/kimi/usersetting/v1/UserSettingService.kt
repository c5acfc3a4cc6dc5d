/*
 * Wraps the two user-setting RPCs as suspend functions. Each one joins SERVICE_NAME and an RPC
 * name into a method path and passes the request unchanged to the injected KimiRpcClient,
 * returning its KimiResponse.
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * Proto-backed RPC service for kimi.usersetting.v1.UserSettingService
 *
 * 用户设置服务
 */
class UserSettingService(val client: KimiRpcClient = KimiRpcClient.Default) {
    suspend fun updateUserSetting(request: UpdateUserSettingRequest): KimiResponse<UpdateUserSettingResponse> =
        client.rpcCall(method = "$SERVICE_NAME/UpdateUserSetting", request = request)

    suspend fun getUserSetting(request: GetUserSettingRequest): KimiResponse<GetUserSettingResponse> =
        client.rpcCall(method = "$SERVICE_NAME/GetUserSetting", request = request)

    companion object {
        // Prefix shared by both method paths, for example
        // "kimi.usersetting.v1.UserSettingService/GetUserSetting".
        const val SERVICE_NAME = "kimi.usersetting.v1.UserSettingService"
    }
}
