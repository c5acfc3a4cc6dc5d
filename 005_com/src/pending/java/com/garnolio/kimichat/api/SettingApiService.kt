/*
 * Wraps the remote calls behind the settings screens in one stateless singleton, so every function
 * is a suspend call that returns the server result in a KimiResponse. User settings go through one
 * shared UserSettingService instance with typed request and response objects. Prompt snippets go
 * through KimiNet2 over paths under /api/prompt-snippet, with map bodies.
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

object SettingApiService {
    private val service = UserSettingService()

    suspend fun getUserSetting(): KimiResponse<GetUserSettingResponse> {
        // Sends a request built with no fields set, so the call always asks for the whole setting
        // set.
        return service.getUserSetting(GetUserSettingRequest())
    }

    suspend fun updateUserSetting(request: UpdateUserSettingRequest): KimiResponse<UpdateUserSettingResponse> {
        return service.updateUserSetting(request)
    }

    // 获取所有快捷指令列表
    suspend fun getSnippetList(): KimiResponse<SnippetList> {
        // Asks only for the first page, from offset 0 with at most 1000 items, and does not loop
        // over further pages.
        return KimiNet2.apiPost(
            path = "/api/prompt-snippet/list",
            body = mapOf("offset" to 0, "size" to 1000)
        )
    }

    // 获取推荐指令列表
    suspend fun getSnippetSamples(): KimiResponse<SnippetList> {
        return KimiNet2.apiGet(
            path = "/api/prompt-snippet/samples"
        )
    }

    // 查看指令详情
    suspend fun getSnippet(id: String): KimiResponse<SnippetItem> {
        return KimiNet2.apiGet(
            path = "/api/prompt-snippet/${id}"
        )
    }

    // 删除指令
    suspend fun deleteSnippet(id: String): KimiResponse<SnippetItem> {
        // Sends an explicit empty body object rather than no body.
        return KimiNet2.apiDelete(
            path = "/api/prompt-snippet/${id}",
            body = BodyEmpty()
        )
    }

    // 创建指令
    suspend fun createSnippet(name: String, content: String): KimiResponse<SnippetItem> {
        return KimiNet2.apiPost(
            path = "/api/prompt-snippet/add",
            body = mapOf(
                "name" to name,
                "content" to content
            )
        )
    }

    // 对话携带指令
    suspend fun getDoneSnippet(id: String): KimiResponse<List<SnippetItem>> {
        // Wraps the single id in a one-item array under "ids", which is why the result is a list.
        return KimiNet2.apiPost(
            path = "/api/prompt-snippet/get-done-prompt-snippets",
            body = mapOf(
                "ids" to arrayOf(id)
            )
        )
    }

    // 编辑指令
    suspend fun updateSnippet(id: String, name: String, content: String): KimiResponse<SnippetItem> {
        // Uses the same path as getSnippet and deleteSnippet, and only the PUT method marks this
        // call as an edit.
        return KimiNet2.apiPut(
            path = "/api/prompt-snippet/${id}",
            body = mapOf(
                "name" to name,
                "content" to content
            )
        )
    }
}
