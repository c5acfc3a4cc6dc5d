/*
 * Groups the user-setting and prompt-snippet calls into one object whose suspend functions each
 * return a KimiResponse. Settings reads and writes go through the single UserSettingService
 * instance held by the object, and every read sends a default GetUserSettingRequest. Snippet calls
 * go straight to KimiNet2 by path. Snippet ids are placed into paths or bodies as given. Handling
 * a failed call is left to KimiResponse and the caller.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimi.proto.kimi.usersetting.v1.GetUserSettingRequest
import com.garnolio.kimi.proto.kimi.usersetting.v1.GetUserSettingResponse
import com.garnolio.kimi.proto.kimi.usersetting.v1.UpdateUserSettingRequest
import com.garnolio.kimi.proto.kimi.usersetting.v1.UpdateUserSettingResponse
import com.garnolio.kimi.proto.kimi.usersetting.v1.UserSettingService
import com.garnolio.kimichat.chat.model.BodyEmpty
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.setting.snippet.model.SnippetList

/**
 * The snippet list is requested with offset 0 and size 1000 in a single call, with no paging loop.
 * getDoneSnippet wraps its one id in a single-element ids array. deleteSnippet sends an empty body
 * object with its DELETE. createSnippet and updateSnippet send the same name and content map, but
 * create posts to the add path while update puts to the path of the given id.
 */
object SettingApiService {
    
    // 创建 UserSettingService 实例
    private val service = UserSettingService()
    
    /**
     * 获取用户设置
     */
    suspend fun getUserSetting(): KimiResponse<GetUserSettingResponse> =
        service.getUserSetting(GetUserSettingRequest())
    
    /**
     * 更新用户设置
     */
    suspend fun updateUserSetting(request: UpdateUserSettingRequest): KimiResponse<UpdateUserSettingResponse> =
        service.updateUserSetting(request)

    /**
     * 获取快捷指令列表
     */
    suspend fun getSnippetList(): KimiResponse<SnippetList> =
        KimiNet2.apiPost(
            path = "/api/prompt-snippet/list",
            body = mapOf("offset" to 0, "size" to 1000)
        )

    /**
     * 获取快捷指令示例列表
     */
    suspend fun getSnippetSamples(): KimiResponse<SnippetList> =
        KimiNet2.apiGet(
            path = "/api/prompt-snippet/samples"
        )

    /**
     * 获取单个快捷指令详情
     */
    suspend fun getSnippet(id: String): KimiResponse<SnippetItem> =
        KimiNet2.apiGet(
            path = "/api/prompt-snippet/$id"
        )

    /**
     * 删除快捷指令
     */
    suspend fun deleteSnippet(id: String): KimiResponse<SnippetItem> =
        KimiNet2.apiDelete(
            path = "/api/prompt-snippet/$id",
            body = BodyEmpty()
        )

    /**
     * 创建快捷指令
     */
    suspend fun createSnippet(name: String, content: String): KimiResponse<SnippetItem> =
        KimiNet2.apiPost(
            path = "/api/prompt-snippet/add",
            body = mapOf("name" to name, "content" to content)
        )

    /**
     * 获取已完成的快捷指令列表
     */
    suspend fun getDoneSnippet(id: String): KimiResponse<List<SnippetItem>> =
        KimiNet2.apiPost(
            path = "/api/prompt-snippet/get-done-prompt-snippets",
            body = mapOf("ids" to arrayOf(id))
        )

    /**
     * 编辑快捷指令
     */
    suspend fun updateSnippet(id: String, name: String, content: String): KimiResponse<SnippetItem> =
        KimiNet2.apiPut(
            path = "/api/prompt-snippet/$id",
            body = mapOf("name" to name, "content" to content)
        )
}
