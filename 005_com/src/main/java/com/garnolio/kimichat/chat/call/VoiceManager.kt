/*
 * Keeps the list of text-to-speech voices and the user's chosen voice, and stores both in KimiKV
 * so the last known list and choice exist before any network call. The object's init block
 * restores them from cache. init() then fetches from TTSService at startup and again on login,
 * logout and language change. A non-empty fetch replaces the list, rewrites the cache and re-runs
 * selection. selectVoice stores the chosen id and passes the voice to ChatCallContext.
 */
package com.garnolio.kimichat.chat.call

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.gateway.tts.v1.ListVoicesRequest
import com.garnolio.kimi.proto.kimi.gateway.tts.v1.ListVoicesResponse
import com.garnolio.kimi.proto.kimi.gateway.tts.v1.TTSService
import com.garnolio.kimi.proto.kimi.gateway.tts.v1.Voice
import com.garnolio.kimichat.account.runOnLogin
import com.garnolio.kimichat.account.runOnLogout
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.i18n.runOnLanguageChanged
import kotlinx.coroutines.launch

object VoiceManager {
    private val ttsService = TTSService()

    private const val CACHE_KEY_VOICE_LIST = "CACHE_KEY_VOICE_LIST_V2"
    private const val CACHE_KEY_VOICE_SELECT_ID = "CACHE_KEY_VOICE_SELECT_ID_V2"

    var voiceList: ListVoicesResponse by KimiMutableState(ListVoicesResponse())
        private set

    var selectedVoice: Voice by KimiMutableState(Voice())
        private set

    /**
     * Runs when the object is first accessed, before init() is called, so voiceList and
     * selectedVoice hold cached values right away.
     */
    init {
        loadCache()
    }

    fun init() {
        mainScope.launch {
            fetchRemote()
        }

        runOnLogin {
            fetchRemote()
        }
        runOnLogout {
            fetchRemote()
        }

        runOnLanguageChanged {
            fetchRemote()
        }
    }

    suspend fun fetchRemote() {
        val req = ListVoicesRequest()
        // If the call returns null data or an empty voice list, the current list, cache and
        // selection stay unchanged.
        val resp = ttsService.listVoices(req).data ?: return
        if (resp.voices.isEmpty()) {
            return
        }
        voiceList = resp

        KimiKV.default.putString(CACHE_KEY_VOICE_LIST, KimiJson.encode(resp))

        // Re-select when the current selection is unset or no longer matches the fetched list
        var curSelected = voiceList.voices.firstOrNull { toneItem ->
            toneItem.id == selectedVoice.id
        }
        // This also covers a matching id whose fetched voice differs in another field, so the
        // fresh copy replaces the stored one.
        if (selectedVoice.id.isEmpty() ||
            curSelected == null || selectedVoice != curSelected
        ) {
            if (curSelected == null) {
                curSelected = voiceList.voices.default()
            }
            selectVoice(curSelected)
        }
    }

    private fun loadCache() {
        val voiceListCache = KimiKV.default.getString(CACHE_KEY_VOICE_LIST, "")
        // A null decode becomes an empty response, and a cached list with no voices is ignored, so
        // the initial empty list stays.
        val voiceListItem = KimiJson.decode<ListVoicesResponse>(voiceListCache) ?: ListVoicesResponse()

        val recentSelectId = KimiKV.default.getString(CACHE_KEY_VOICE_SELECT_ID, "")

        if (voiceListItem.voices.isNotEmpty()) {
            voiceList = voiceListItem
        }

        // An unknown stored id falls back to the default voice. This is assigned directly, not
        // through selectVoice, so nothing is written back or sent to ChatCallContext.
        val target = voiceList.voices.firstOrNull { voice ->
            voice.id == recentSelectId
        } ?: voiceList.voices.default()
        selectedVoice = target
    }

    /**
     * Prefers the voice flagged isDefault, then the first voice, then an empty Voice; for example,
     * [a, b(isDefault), c] gives b.
     */
    fun List<Voice>.default(): Voice {
        return firstOrNull { it.isDefault } ?: firstOrNull() ?: Voice()
    }

    fun selectVoice(item: Voice) {
        Log.e("VoiceManager") { "selectVoice: $item" }
        // Comparison is whole-object equality, so an identical voice skips both storage and the
        // ChatCallContext update.
        if (item == selectedVoice) {
            // 没有变化
            return
        }
        selectedVoice = item
        KimiKV.default.putString(CACHE_KEY_VOICE_SELECT_ID, selectedVoice.id)
        ChatCallContext.setToneItem(item)
    }
}
