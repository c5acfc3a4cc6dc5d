/*
 * Keeps the user's voice tones in Compose state: the list of available tones and the selected one,
 * both mirrored to KimiKV.user as JSON. On startup and on login it restores both from storage,
 * then refreshes the list from VoiceApiService; logout resets everything. Every change of
 * selection goes through selectVoice, which stores the choice and passes it to ChatCallContext. A
 * server refresh keeps only tones with status "success", drops duplicate ids and resyncs the
 * selected tone's title. Unless only the list was requested, it also deletes failed tones and
 * makes sure some tone is selected.
 */
package com.garnolio.kimichat.chat.ui.call.voice

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.chat.ui.call.ChatCallContext
import com.garnolio.kimichat.chat.ui.call.model.ToneConfig
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceShare
import com.garnolio.kimichat.common.account.runOnLogin
import com.garnolio.kimichat.common.account.runOnLogout
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.json.kimiJsonDecode
import com.garnolio.kimichat.common.json.kimiJsonEncodeString
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object VoiceManager {

    private const val CACHE_KEY_VOICE_LIST = "CACHE_KEY_VOICE_LIST"
    private const val CACHE_KEY_VOICE_SELECT = "CACHE_KEY_VOICE_SELECT"

    val userAllVoice: MutableList<ToneItem> = mutableStateListOf()
    /**
     * An empty ToneItem() means nothing is selected; callers tell the two apart with hasValidId.
     */
    val userSelectVoice: MutableState<ToneItem> = mutableStateOf(ToneItem())

    init {
        loadFromCache()

        // Restores the cached state first, so ChatCallContext gets the cached selection before the
        // network list arrives. Passing true means this refresh neither deletes failed tones nor
        // forces a selection.
        runOnLogin {
            loadFromCache()
            ChatCallContext.setToneItem(userSelectVoice.value)
            loadUserAllVoice(true)
        }
        runOnLogout {
            ChatCallContext.setToneItem(ToneItem())
            clear()
        }

        kimiScope.launch {
            loadUserAllVoice(true)
        }
    }

    /**
     * Fallback order is the stored selection if its id is valid, then the first tone of kind
     * "inherent", then the first tone, then an empty ToneItem. No state is changed.
     */
    fun userSelectVoiceOrDefault(): ToneItem {
        val defaultTone = if (userSelectVoice.value.hasValidId()) {
            userSelectVoice.value
        } else {
            val inherent = userAllVoice.firstOrNull { it.kind == "inherent" }
            if (inherent != null) {
                inherent
            } else {
                val v = userAllVoice.firstOrNull()
                if (v != null) {
                    v
                } else {
                    ToneItem()
                }
            }
        }
        return defaultTone
    }

    /**
     * Reset to an empty response by clear, which runs on logout and on every cache reload.
     */
    var voiceShareCache: VoiceShare.Resp = VoiceShare.Resp()

    private fun loadFromCache() {
        // Clearing first keeps a reload from merging the previous tones into the cached ones.
        clear()
        val voiceListString = KimiKV.user.getString(CACHE_KEY_VOICE_LIST, "[]")
        // Both a missing key and a failed decode end as an empty list.
        val voiceList = kimiJsonDecode<List<ToneItem>>(str = voiceListString) ?: listOf<ToneItem>()
        if (voiceList.isNotEmpty()) {
            userAllVoice.addAll(voiceList.sortedBy { it.getSortKey() })
        }

        val voiceSelectCache = KimiKV.user.getString(CACHE_KEY_VOICE_SELECT, "")
        val selectVoice = kimiJsonDecode<ToneItem>(str = voiceSelectCache) ?: ToneItem()
        // A cached selection without a valid id is ignored, so the empty ToneItem set by clear
        // stays.
        if (selectVoice.hasValidId()) {
            userSelectVoice.value = selectVoice
        }
    }

    private fun clear() {
        userAllVoice.clear()
        userSelectVoice.value = ToneItem()
        voiceShareCache = VoiceShare.Resp()
    }

    fun selectVoice(toneItem: ToneItem) {
        Log.e("VoiceManager") { "selectVoice: $toneItem" }
        // When the tone matches the current selection, nothing is stored and ChatCallContext is
        // not updated again.
        if (toneItem.isSameAs(userSelectVoice.value)) {
            return
        }
        userSelectVoice.value = toneItem
        KimiKV.user.putString(CACHE_KEY_VOICE_SELECT, kimiJsonEncodeString(toneItem))

        ChatCallContext.setToneItem(toneItem)
    }

    // 用户没有选中有效音色时, 使用服务器下发的默认音色
    fun updateServerDefaultVoice(config: ToneConfig) {
        if (userSelectVoice.value.hasValidId()) {
            return
        }

        // If the server's tone is not in the local list yet, a bare ToneItem with only id and kind
        // is selected. updateSelectedVoice then tries to fill in its title.
        val d = userAllVoice.firstOrNull {
            it.id == config.toneId && it.kind == config.kind
        } ?: ToneItem().copy(id = config.toneId, kind = config.kind)

        selectVoice(d)
        updateSelectedVoice(d)
    }

    // 要通过voice列表来把修改过的名字和选中的音色同步
    private fun updateSelectedVoice(toneItem: ToneItem) {
        if (toneItem.id.isNotEmpty() && toneItem.title.isEmpty()) {
            kimiScope.launch {
                val allVoice = withContext(Dispatchers.IO) {
                    withTimeoutOrNull(15000L) {
                        VoiceApiService.getToneList(ToneItem.Req(offset = 0, size = 100, kind = "all"))
                    }
                }
                // Matches against the selection at response time, not the argument. If the user
                // picked another tone meanwhile, only that tone's changed title is applied. On
                // timeout or failure nothing happens.
                allVoice?.data?.data?.firstOrNull {
                    it.id == userSelectVoice.value.id && it.kind == userSelectVoice.value.kind && it.title != userSelectVoice.value.title
                }?.let { v ->
                    selectVoice(v)
                }
            }
        }
    }

    private suspend fun updateAllVoiceList(voices: List<ToneItem>) {
        userAllVoice.clear()
        // distinctBy keeps the first item for each id, so on sorted input the tone with the lowest
        // sort key wins.
        userAllVoice.addAll(voices.distinctBy { it.id })

        val selectVoice = userSelectVoice.value
        if (selectVoice.id.isNotEmpty()) {
            val sameVoice = userAllVoice.firstOrNull {
                it.id == selectVoice.id && it.kind == selectVoice.kind && it.title == selectVoice.title
            }
            // Same id and kind but a different title means the tone was renamed. The list entry is
            // reselected so the stored selection gets the new title.
            if (sameVoice == null) {
                // 语音名称已经改变
                userAllVoice.firstOrNull { it.id == selectVoice.id && it.kind == selectVoice.kind }?.let {
                    selectVoice(it)
                }
            }
        }
        withContext(Dispatchers.IO) {
            KimiKV.user.putString(CACHE_KEY_VOICE_LIST, kimiJsonEncodeString(userAllVoice))
        }
    }

    suspend fun loadUserAllVoice(onlyFetchList: Boolean = false) {
        // Runs on Main so the Compose state is changed on the main thread.
        withContext(Dispatchers.Main) {
            val allVoice = withContext(Dispatchers.IO) {
                withTimeoutOrNull(15000L) {
                    VoiceApiService.getToneList(ToneItem.Req(offset = 0, size = 100, kind = "all"))
                }
            }
            // A timeout or failed request gives an empty list. validVoice is then empty, so the
            // current list and selection stay untouched.
            val voiceList = allVoice?.data?.data ?: emptyList()

            // SUCCESS
            val validVoice = voiceList.sortedBy { it.getSortKey() }.filter { it.status == "success" }
            if (validVoice.isNotEmpty()) {
                updateAllVoiceList(validVoice)
                if (!onlyFetchList) {
                    ensureHasSelectedVoice(validVoice)
                }
            }

            // NOT SUCCESS: 无效的音色删掉
            if (!onlyFetchList) {
                val invalidVoice = voiceList.filter { it.status != "success" }
                if (invalidVoice.isNotEmpty()) {
                    // This launch is a child of the withContext block, so loadUserAllVoice returns
                    // only after these deletions finish.
                    launch(Dispatchers.IO) {
                        invalidVoice.forEach {
                            if (it.id.isNotEmpty()) {
                                Log.d("VoiceManager") { "删除无效音色: $it" }
                                VoiceApiService.deleteTone(it)
                            }
                        }
                    }
                }
            }
        }
    }

    fun deleteVoice(scope: CoroutineScope, voice: ToneItem, resultBlock: (Boolean) -> Unit) {
        scope.launch {
            val c = withContext(Dispatchers.IO) {
                VoiceApiService.deleteTone(voice)
            }
            // resultBlock is called after either branch with the server's success flag.
            if (c.successful) {
                showToast("删除成功")

                userAllVoice.removeAll {
                    it.id == voice.id
                }

                // When the deleted tone was selected, an "inherent" tone or else the first
                // remaining one is chosen. With no tones left, the selection becomes empty.
                if (userSelectVoice.value.id == voice.id) {
                    ensureHasSelectedVoice(userAllVoice)
                }

                // Stores the shortened list again and rechecks the selected title.
                updateAllVoiceList(userAllVoice.toList())
            } else {
                showToast(c.message)
            }
            resultBlock(c.successful)
        }
    }

    suspend fun updateVoice(voice: ToneItem, newName: String): Boolean {

        val s = withContext(Dispatchers.IO) {
            VoiceApiService.updateTone(tone = voice, title = newName)
        }
        if (s.successful.not()) {
            showToast(s.message)
        } else {
            showToast("更新成功")

            userAllVoice.firstOrNull { it.id == voice.id }?.let {
                // Changes the list item in place. The save that follows writes the new title to
                // storage.
                it.title = newName
            }
            updateAllVoiceList(userAllVoice.toList())
            if (voice.id == userSelectVoice.value.id) {
                selectVoice(voice.copy(title = newName))
            }

        }
        return s.successful
    }

    private fun ensureHasSelectedVoice(voices: List<ToneItem>) {
        val currentSelect = userSelectVoice.value
        // A selection counts only if its id is valid, its valid flag is set and its id is still in
        // the given list.
        val hasSelect = currentSelect.hasValidId() && currentSelect.valid
                && voices.any { it.id == currentSelect.id }
        if (!hasSelect) {
            // 没有选中/选中不在list里了
            val firstV = voices.firstOrNull { it.kind == "inherent" } ?: voices.firstOrNull() ?: ToneItem()
            selectVoice(firstV)
        }
    }

    fun clearVoiceSelect() {
        // Storing the empty ToneItem first makes ensureHasSelectedVoice always replace it.
        // Example: a list of one "custom" tone followed by one "inherent" tone ends with the
        // inherent one selected.
        selectVoice(ToneItem())
        ensureHasSelectedVoice(voices = userAllVoice)
    }

    suspend fun receiveVoice(shareToneId: String): Boolean {
        val res = withContext(Dispatchers.IO) {
            VoiceApiService.receiveTone(shareToneId)
        }
        return if (res.successful) {
            // Reloads with onlyFetchList false, so failed tones are deleted and a selection is
            // ensured before the toast appears.
            loadUserAllVoice()
            showToast("接收成功")

            true
        } else {
            showToast(res.message)
            false
        }
    }
}
