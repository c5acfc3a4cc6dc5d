/*
 * Backs a memory settings screen. On creation it shows a cached ListMemoriesResponse from per-user
 * key-value storage, then replaces it with the server's first page and rewrites that cache.
 * loadMoreMemories appends later pages using the stored page token. A delete is confirmed in a
 * dialog, sent to the service, then applied to the local list and count and re-cached.
 */
package com.garnolio.kimichat.chat.memory

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.gateway.memory.v1.DeleteMemoryRequest
import com.garnolio.kimi.proto.kimi.gateway.memory.v1.ListMemoriesRequest
import com.garnolio.kimi.proto.kimi.gateway.memory.v1.ListMemoriesResponse
import com.garnolio.kimi.proto.kimi.gateway.memory.v1.MemoryService
import com.garnolio.kimi.proto.kimi.memory.v1.SemanticMemory
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.state.KimiMutableState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.memory_space_delete_items_confirm
import kimi.shared.generated.resources.memory_space_delete_items_content
import kimi.shared.generated.resources.memory_space_delete_items_title
import kimi.shared.generated.resources.network_error_1
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MemorySettingViewModel : BaseViewModel<BaseModel>() {
    private val model = BaseModel()
    private val memoryService by lazy {
        MemoryService()
    }

    /**
     * An empty token means there is nothing more to load: either the first response has not
     * arrived or the server sent no token. In both cases loadMoreMemories returns early.
     */
    private var nextPageToken = ""
    /**
     * Kept so that a call made while a page request is still running is ignored, which stops the
     * same page from being appended twice.
     */
    private var loadMoreJob: Job? = null
    private var totalCount by KimiMutableState(0)
    /**
     * Holds until the cache or the server supplies a value. It also caps how many items are cached
     * after a delete.
     */
    private var memoryLimit by KimiMutableState(50)
    private val memories = kimiMutableStateListOf<SemanticMemory>()
    override fun provideModel(): BaseModel = model


    init {
        kimiViewModelScope.launch {
            //缓存加载
            KimiJson.decode<ListMemoriesResponse>(KimiKV.user.getString(CACHE_KEY))?.let {
                totalCount = it.totalCount
                memoryLimit = it.memoryLimit
                memories.addAll(it.memories)
            }

            val response = memoryService.listMemories(ListMemoriesRequest())
            response.data?.let { data ->
                totalCount = data.totalCount
                memoryLimit = data.memoryLimit
                nextPageToken = data.nextPageToken
                // Clearing first makes the first page replace the cached items instead of
                // following them. Only this first response is saved whole.
                memories.clear()
                memories.addAll(data.memories)
                saveMemorySetting(data)
            }
        }
    }

    private fun saveMemorySetting(listMemoriesResponse: ListMemoriesResponse) {
        KimiKV.user.putString(CACHE_KEY, KimiJson.encode(listMemoriesResponse))
    }

    fun getMemoryTotalCount(): Int = totalCount

    fun getMemoriesLimit() = memoryLimit

    fun getMemoryList(): List<SemanticMemory> = memories

    fun loadMoreMemories() {
        if (nextPageToken.isEmpty() || loadMoreJob?.isActive == true) return
        loadMoreJob = kimiViewModelScope.launch {
            val listMemoriesResponse = memoryService.listMemories(ListMemoriesRequest(_pageToken = nextPageToken))
            listMemoriesResponse.data?.let { data ->
                totalCount = data.totalCount
                memoryLimit = data.memoryLimit
                nextPageToken = data.nextPageToken
                // Pages are appended. If data is null, nothing changes and the old token is kept,
                // so a later call asks for the same page again.
                memories.addAll(data.memories)
            }
        }
    }

    /**
     * 删除回忆
     */
    fun showDeleteDialog(memoryId: String){
        showDialog {
            title(getStringResource(Res.string.memory_space_delete_items_title))
            content(getStringResource(Res.string.memory_space_delete_items_content))
            leftButtonText(getStringResource(Res.string.cancel))
            rightButtonText(getStringResource(Res.string.memory_space_delete_items_confirm))
            rightButtonColor(DialogColor.TextError)
            // The service is called only from the confirm button. Cancel just closes the dialog.
            onRightButtonClick { deleteMemory(memoryId) }
        }
    }

    private fun deleteMemory(memoryId: String){
        kimiViewModelScope.launch {
            val response = memoryService.deleteMemory(DeleteMemoryRequest(memoryId = memoryId))
            if (response.successful) {
                // The count is adjusted locally instead of being read back from the server.
                totalCount--
                memories.removeAll { it.id == memoryId }
                // The cache is rebuilt from the items in memory, cut to memoryLimit. With a limit
                // of 50 and 60 loaded items, only the first 50 are stored, and no page token is
                // saved.
                saveMemorySetting(ListMemoriesResponse(totalCount = totalCount, memoryLimit = memoryLimit, memories = memories.take(memoryLimit)))
                MemoryTracker.onDeleteItems(from = "memory_space_delete")
            }else{
                showToast(Res.string.network_error_1)
            }
        }
    }

    companion object {
        private const val CACHE_KEY = "kimi_user_memory_cache_v2"
    }

}
