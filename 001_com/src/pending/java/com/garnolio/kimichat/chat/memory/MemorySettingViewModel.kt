/*
 * Holds the user's memory list and size limit for a settings screen, filling them first from a
 * JSON cache in per-user key-value storage and then from the server. The startup load and each
 * successful delete write the current values back to that cache, so the next open starts from
 * them. A delete runs only after the user confirms in a dialog.
 */
package com.garnolio.kimichat.chat.memory

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.api.SettingApiService
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.state.KimiMutableState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.memory_space_delete_items_confirm
import kimi.shared.generated.resources.memory_space_delete_items_content
import kimi.shared.generated.resources.memory_space_delete_items_title
import kimi.shared.generated.resources.network_error_1
import kotlinx.coroutines.launch

class MemorySettingViewModel : BaseViewModel<BaseModel>() {
    private val KEY_USER_MEMORY_CACHE = "kimi_user_memory_cache"
    private val model = BaseModel()
    /**
     * Stays 20 until the cache or the server supplies a value.
     */
    var memoryMaxSize by KimiMutableState(20)
        private set
    val memoryItemList: MutableList<MemoryItem> = kimiMutableStateListOf()
    /**
     * Derived from the list, so it follows removals without separate bookkeeping.
     */
    val currentSize get() = memoryItemList.size
    override fun provideModel() = model

    init {
        // Show the cached settings first, then refresh them from the server.
        mainScope.launch {
            val memorySettingData =
                KimiJson.decode<MemorySettingData?>(KimiKV.user.getString(KEY_USER_MEMORY_CACHE))
            // When decoding gives null, the list stays empty until the server responds.
            memorySettingData?.let {
                memoryMaxSize = it.memoryMaxSize
                memoryItemList.addAll(it.memories)
            }
            val response = SettingApiService.getMemorySettingData().data
            // With no server data, the cached values stay on screen and the cache is not
            // rewritten.
            response?.let {
                memoryMaxSize = it.memoryMaxSize
                // Clearing first keeps cached entries from showing twice next to the server's
                // copy.
                memoryItemList.clear()
                memoryItemList.addAll(it.memories)
                saveMemorySetting(it)
            }
        }
    }

    private fun saveMemorySetting(data: MemorySettingData) {
        KimiKV.user.putString(KEY_USER_MEMORY_CACHE, KimiJson.encode(data))
    }

    fun showDeleteDialog(id: String) {
        showDialog {
            title(getStringResource(Res.string.memory_space_delete_items_title))
            content(getStringResource(Res.string.memory_space_delete_items_content))
            leftButtonText(getStringResource(Res.string.cancel))
            rightButtonText(getStringResource(Res.string.memory_space_delete_items_confirm))
            rightButtonColor(DialogColor.TextError)
            onRightButtonClick {
                deleteMemory(id)
            }
        }
    }

    private fun deleteMemory(id: String) {
        mainScope.launch {
            val response = SettingApiService.deleteMemory(id)
            if (response.successful) {
                // Runs only after the server reports success; every entry with this id is removed,
                // and an unknown id leaves the list unchanged.
                memoryItemList.removeAll { it.id == id }
                // Rewrites the cache so a reopened screen does not briefly show the deleted item.
                saveMemorySetting(MemorySettingData(memoryItemList, memoryMaxSize, currentSize))
                MemoryTracker.onDeleteItems("memory_space_delete")
            } else {
                // On failure, the list and the cache stay unchanged.
                showToast(Res.string.network_error_1)
            }
        }
    }
}
