/*
 * Keeps the signed-in user's snippet list and sample list as observable state and syncs them with
 * the settings API. The snippet list is also stored as JSON in per-user key-value storage. On
 * login, init restores the stored list and then fetches a fresh copy; on logout, it clears the
 * list in memory. Delete, create and update call the server first and change local state only
 * after success. Their writes go through update, which keeps memory and storage in step.
 */
package com.garnolio.kimichat.setting.snippet

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.runOnLogin
import com.garnolio.kimichat.account.runOnLogout
import com.garnolio.kimichat.api.SettingApiService
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.setting.snippet.model.SnippetList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object SnippetManager {

    private const val SNIPPET_CACHE_KEY = "snippet_list_cache"

    val inputCache = mutableMapOf<String, String>()

    private val snippetListState = KimiMutableState(SnippetList(emptyList()))

    var snippetList: SnippetList
        get() = snippetListState.value
        set(value) {
            snippetListState.value = value
        }

    private val sampleListState = KimiMutableState(SnippetList(emptyList()))

    var sampleList: SnippetList
        get() = sampleListState.value
        set(value) {
            sampleListState.value = value
        }

    /**
     * Maps snippet id to its full-content version. It is filled by ensureFullContent and
     * createOrUpdate, and entries are removed by delete.
     */
    val fullContentSnippetCache = mutableMapOf<String, SnippetItem>()

    fun init() {
        runOnLogin {
            val loadedSnippetList = withContext(Dispatchers.Default) {
                val str = KimiKV.user.getString(SNIPPET_CACHE_KEY, "{}")
                Log.d("SnippetManager") { "load snippetList cache: $str" }
                KimiJson.decode<SnippetList>(str)
            }
            // A stored list that is empty is ignored, so the current state stays. The network
            // refresh below runs in every case.
            loadedSnippetList?.let {
                if (it.items.isNotEmpty()) {
                    snippetList = it
                    Log.d("SnippetManager") { "Loaded snippetList from cache: ${snippetList.items.size} items" }
                }
            }
            refreshData()
        }
        runOnLogout {
            snippetList = SnippetList(items = emptyList())
        }
    }

    /**
     * Sets the in-memory state first so observers see the change at once, then encodes and writes
     * storage on the Default dispatcher.
     */
    internal suspend fun update(snippetList: SnippetList) {
        this.snippetList = snippetList
        withContext(Dispatchers.Default) {
            val str = KimiJson.encode(snippetList)
            Log.d("SnippetManager") { "update snippetList cache: $str" }
            KimiKV.user.putString(SNIPPET_CACHE_KEY, str)
        }
    }

    fun refreshData() {
        mainScope.launch {
            val res = SettingApiService.getSnippetList()
            // On failure, the list and storage stay as they were. A successful response with null
            // data replaces the list with an empty one.
            if (!res.successful) return@launch
            val data = res.data ?: SnippetList(emptyList())
            update(data)
            Log.d("SnippetManager") { "Refreshed snippetList: ${snippetList.items.size} items" }
        }
    }

    /**
     * Unlike refreshData, this suspends the caller instead of launching its own coroutine, and the
     * result is kept only in memory.
     */
    suspend fun refreshSampleData() {
        val res = SettingApiService.getSnippetSamples()
        if (!res.successful) return
        val data = res.data ?: SnippetList(emptyList())
        sampleList = data
    }

    /**
     * Returns the server's success flag. The local list and full-content cache change only when
     * the call succeeds.
     */
    suspend fun delete(id: String): Boolean {
        val res = SettingApiService.deleteSnippet(id)
        if (!res.successful) {
            Log.e("SnippetManager") { "delete failed: $res" }
        } else {
            val list = snippetList.copy(items = snippetList.items.filter { it.id != id })
            update(list)
            fullContentSnippetCache.remove(id)
        }
        return res.successful
    }

    fun enable(): Boolean {
        return I18NSwitch.isChinese() && AccountManager.isLogin()
    }

    /**
     * Checks in order: the item itself if already full, then the cache, then the network. A failed
     * fetch caches nothing and returns the partial item, so a later call tries the server again.
     */
    suspend fun ensureFullContent(item: SnippetItem): SnippetItem {
        if (item.isFullContent) return item
        fullContentSnippetCache[item.id]?.let { return it }
        val res = SettingApiService.getSnippet(item.id)
        val snippet = res.data
        if (res.successful && snippet != null) {
            fullContentSnippetCache[item.id] = snippet
        }
        return fullContentSnippetCache[item.id] ?: item
    }

    suspend fun createOrUpdate(
        item: SnippetItem,
        name: String,
        content: String,
    ): Boolean {
        // A blank id marks a snippet that does not yet exist on the server.
        if (item.id.isBlank()) {
            val createResp = SettingApiService.createSnippet(name, content)

            var snippet = createResp.data ?: SnippetItem()
            if (!createResp.successful || snippet.id.isEmpty()) return false

            // The server may fill in name and emoji later. This polls every 300 ms for up to 10 s,
            // and on timeout the snippet is still added with empty fields.
            if (snippet.name.isEmpty() || snippet.emoji.isEmpty()) {
                // wait for the name and emoji to be filled
                withTimeoutOrNull(1000 * 10) {
                    while (true) {
                        val doneResp = SettingApiService.getDoneSnippet(snippet.id)
                        val data = doneResp.data
                        if (!data.isNullOrEmpty()
                            && data[0].name.isNotEmpty()
                            && data[0].emoji.isNotEmpty()
                        ) {
                            snippet = snippet.copy(
                                name = data[0].name,
                                emoji = data[0].emoji,
                            )
                            break
                        }
                        delay(300)
                    }
                }
            }

            // The new snippet is put first so it heads the list.
            val newSnippetList = snippetList.copy(items = listOf(snippet) + snippetList.items)
            update(newSnippetList)
            // Caches the locally typed content as full so ensureFullContent needn't fetch it
            // again.
            fullContentSnippetCache[snippet.id] = snippet.copy(
                content = content,
                isFullContent = true,
            )
            return true
        } else {
            val updateResp = SettingApiService.updateSnippet(item.id, name, content)
            val snippet = updateResp.data
            if (!updateResp.successful || snippet == null) return false

            // Replaces the matching id in place, keeping its position. If no item matches, the
            // list is unchanged but the cache still receives the snippet.
            val newSnippetList = snippetList.copy(items = snippetList.items.map {
                if (it.id == item.id) snippet else it
            })
            update(newSnippetList)

            fullContentSnippetCache[snippet.id] = snippet
            return true
        }
    }
}
