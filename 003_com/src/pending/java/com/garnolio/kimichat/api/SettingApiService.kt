/*
 * Exposes user-setting, memory and prompt-snippet endpoints as suspend functions that each return
 * a KimiResponse wrapper. The two setting calls go through one generated UserSettingService
 * instance on the caller's dispatcher. Memory and snippet calls switch to Dispatchers.Default and
 * send a path plus an optional map body through KimiNet2. No state is shared across calls apart
 * from the service instance, and they can be made in any order.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimi.proto.kimi.usersetting.v1.GetUserSettingRequest
import com.garnolio.kimi.proto.kimi.usersetting.v1.GetUserSettingResponse
import com.garnolio.kimi.proto.kimi.usersetting.v1.UpdateUserSettingRequest
import com.garnolio.kimi.proto.kimi.usersetting.v1.UpdateUserSettingResponse
import com.garnolio.kimi.proto.kimi.usersetting.v1.UserSettingService
import com.garnolio.kimichat.chat.memory.MemorySettingData
import com.garnolio.kimichat.chat.model.BodyEmpty
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.setting.snippet.model.SnippetList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SettingApiService {

    /**
     * Created once with the object and reused by both setting calls.
     */
    private val service = UserSettingService()

    suspend fun getUserSetting(): KimiResponse<GetUserSettingResponse> {
        // Sends a request with no fields set, so the whole user setting comes back.
        return service.getUserSetting(GetUserSettingRequest())
    }

    suspend fun updateUserSetting(request: UpdateUserSettingRequest): KimiResponse<UpdateUserSettingResponse> {
        return service.updateUserSetting(request)
    }

    /**
     * 获取记忆列表
     */
    suspend fun getMemorySettingData(): KimiResponse<MemorySettingData> = withContext(Dispatchers.Default){
        KimiNet2.apiGet(path = "/api/memories")
    }

    /**
     * 删除一条记忆
     */
    suspend fun deleteMemory(id: String): KimiResponse<BaseResponse> = withContext(Dispatchers.Default){
        // The memory id is inserted into the path as given, and an empty body object accompanies
        // the DELETE.
        KimiNet2.apiDelete(path = "/api/memories/${id}", body = BodyEmpty())
    }

    suspend fun getSnippetList(): KimiResponse<SnippetList> = withContext(Dispatchers.Default) {
        // Requests a single page starting at offset 0 with up to 1000 snippets; this call never
        // asks for a second page.
        val map = mapOf(
            "offset" to 0,
            "size" to 1000
        )
        KimiNet2.apiPost(path = "/api/prompt-snippet/list", body = map)
    }

    suspend fun getSnippetSamples(): KimiResponse<SnippetList> = withContext(Dispatchers.Default) {
        KimiNet2.apiGet(path = "/api/prompt-snippet/samples")
    }

    suspend fun getSnippet(id: String): KimiResponse<SnippetItem> = withContext(Dispatchers.Default) {
        KimiNet2.apiGet(path = "/api/prompt-snippet/${id}")
    }

    suspend fun deleteSnippet(id: String): KimiResponse<SnippetItem> = withContext(Dispatchers.Default) {
        KimiNet2.apiDelete(path = "/api/prompt-snippet/${id}", body = BodyEmpty())
    }

    suspend fun createSnippet(name: String, content: String): KimiResponse<SnippetItem> = withContext(Dispatchers.Default) {
        val map = mapOf(
            "name" to name,
            "content" to content
        )

        KimiNet2.apiPost(path = "/api/prompt-snippet/add", body = map)
    }

    suspend fun getDoneSnippet(id:String): KimiResponse<List<SnippetItem>> = withContext(Dispatchers.Default) {
        // The endpoint takes a list of ids, so the one id is wrapped in a one-element array and
        // the result is typed as a list.
        val map = mapOf(
            "ids" to arrayOf(id)
        )

        KimiNet2.apiPost(path = "/api/prompt-snippet/get-done-prompt-snippets", body = map)
    }

    suspend fun updateSnippet(id: String, name: String, content: String): KimiResponse<SnippetItem> = withContext(Dispatchers.Default) {
        val map = mapOf(
            "name" to name,
            "content" to content
        )
        // Both name and content are always sent, even if only one of them changed.
        KimiNet2.apiPut(path = "/api/prompt-snippet/${id}", body = map)
    }
}
