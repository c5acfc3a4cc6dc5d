/*
 * Keeps the TTS speaker list and the selected speaker, mirrored as JSON in the user key-value
 * store. The cache getter loads that JSON while the in-memory list is empty, fetchSpeakerList
 * replaces the list from the network, and selectSpeaker moves the selection. Both end in
 * saveSelectedSpeaker, which writes the cache back and republishes currentSpeaker.
 */
package com.garnolio.kimichat.setting.speaker

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.api.TtsApiService
import com.garnolio.kimichat.chat.model.SpeakerItem
import com.garnolio.kimichat.chat.model.TtsSpeakerList
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.setting.speaker.model.SpeakersCache
import kotlinx.serialization.builtins.nullable

object SpeakerManager {

    private const val CACHE_KEY_SPEAKER_LIST = "cache_speaker_list"

    /**
     * Storage is re-read on each access while the list is empty, because an empty decoded list is
     * never assigned to field.
     */
    private var cache: SpeakersCache = SpeakersCache()
        get() {
            if (field.speakerList.isEmpty()) {
                // 本地无缓存时按空对象解析
                val str = KimiKV.user.getString(CACHE_KEY_SPEAKER_LIST).ifEmpty { "{}" }
                val decoded = try {
                    KimiJson.json.decodeFromString(SpeakersCache.serializer().nullable, str)
                } catch (e: Throwable) {
                    Log.e("KimiJson") { "decode failed, str: $str - ${e.message}" }
                    null
                } ?: SpeakersCache()
                if (decoded.speakerList.isNotEmpty()) field = decoded
            }
            return field
        }

    /**
     * Set from the stored selection on first use of the object, or to a default SpeakerItem if
     * none is selected.
     */
    val currentSpeaker: MutableState<SpeakerItem> = mutableStateOf(getSelectedSpeaker() ?: SpeakerItem())

    private fun updateSpeakerList(newList: List<SpeakerItem>) {
        if (newList.isEmpty()) return

        // The previous selection wins by id; only when there is none does the new list's own flag,
        // the server default, apply.
        val selectedSpeaker = getSelectedSpeaker() ?: newList.firstOrNull { it.isSelected }
        // 清空旧数据
        val speakerList = cache.speakerList
        speakerList.clear()
        speakerList.addAll(newList)

        // 恢复选中状态
        cache.speakerList.forEach {
            it.isSelected = (it.id == selectedSpeaker?.id)
        }
        saveSelectedSpeaker()
    }

    private fun saveSelectedSpeaker() {
        val str = try {
            KimiJson.json.encodeToJsonElement(SpeakersCache.serializer(), cache).toString()
        } catch (e: Throwable) {
            Log.e("KimiJson") { "encode failed, ${e.message}" }
            ""
        }
        KimiKV.user.putString(CACHE_KEY_SPEAKER_LIST, str)
        // Every change passes through here, so Compose readers of currentSpeaker see it.
        currentSpeaker.value = getSelectedSpeaker() ?: SpeakerItem()
    }

    private fun getSelectedSpeaker(): SpeakerItem? {
        return cache.speakerList.find { it.isSelected }
    }

    fun getSpeakerList(): List<SpeakerItem> {
        return cache.speakerList.toList()
    }

    /**
     * Matched by id, so a speaker absent from the list clears every selection.
     */
    fun selectSpeaker(speaker: SpeakerItem) {
        cache.speakerList.forEach {
            it.isSelected = (it.id == speaker.id)
        }
        saveSelectedSpeaker()
    }

    /**
     * onCompletion runs on both success and failure; on failure the cached list is left untouched.
     */
    fun fetchSpeakerList(onCompletion: () -> Unit) {
        TtsApiService.getSpeakerList(
            onSuccess = {
                val data = (it.data as TtsSpeakerList)
                data.speakers.forEach { speaker ->
                    speaker.isSelected = (speaker.id == data.defaultSpeakerId)
                }
                updateSpeakerList(data.speakers)
                onCompletion.invoke()
            },
            onFailure = {
                // 网络失败，使用缓存数据
                onCompletion.invoke()
            }
        )
    }
}
