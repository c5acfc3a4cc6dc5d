/*
 * Holds the TTS speaker list and the selected speaker in one in-memory SpeakersCache, which is
 * loaded lazily from user storage as JSON. Server lists arrive through fetchSpeakerList and
 * updateSpeakerList, and user choices arrive through selectSpeaker. Both paths end in
 * saveSelectedSpeaker, which writes the whole cache back and refreshes currentSpeaker.
 */
package com.garnolio.kimichat.chat.stream.tts

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.api.TtsApiService
import com.garnolio.kimichat.chat.model.SpeakerItem
import com.garnolio.kimichat.chat.stream.model.SpeakersCache
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * 用于存储、管理、获取默认的 tts speaker
 */
object SpeakerManager {
    private const val CACHE_KEY_SPEAKER_LIST = "cache_speaker_list"

    private var cache = SpeakersCache()

    private fun getCache(): SpeakersCache {
        // Storage is read again on every call for as long as the in-memory list is empty.
        if (cache.speakerList.isEmpty()) {
            val cacheString = KimiKV.user.getString(CACHE_KEY_SPEAKER_LIST).ifEmpty { "{}" }
            val storedCache = KimiJson.decode<SpeakersCache>(cacheString) ?: SpeakersCache()
            // 只有读到非空列表时才替换内存中的缓存
            if (storedCache.speakerList.isNotEmpty()) {
                cache = storedCache
            }
        }
        return cache
    }

    fun getSpeakerList(): List<SpeakerItem> {
        return getCache().speakerList.toList()
    }

    private fun updateSpeakerList(speakers: List<SpeakerItem>) {
        if (speakers.isEmpty()) return
        // The earlier local choice wins over the server default. For example, if "b" is selected
        // and the default is "a", "b" stays selected when the new list contains it, and otherwise
        // no speaker is selected. This lookup must happen before the list is cleared below.
        val selectSpeaker = getSelectedSpeaker() ?: speakers.find { it.isSelected }
        val cacheList = getCache().speakerList
        cacheList.clear()
        cacheList.addAll(speakers)
        getCache().speakerList.forEach { it.isSelected = it.id == selectSpeaker?.id }
        saveSelectedSpeaker()
    }

    private fun saveSelectedSpeaker() {
        KimiKV.user.putString(
            CACHE_KEY_SPEAKER_LIST,
            KimiJson.encode(getCache())
        )
        // When no item is flagged as selected, currentSpeaker becomes an empty SpeakerItem().
        currentSpeaker.value = getSelectedSpeaker() ?: SpeakerItem()
    }

    private fun getSelectedSpeaker() =
        getCache().speakerList.find { it.isSelected }

    /**
     * 标记当前选中的 speaker
     */
    fun selectSpeaker(speaker: SpeakerItem) {
        // If the id is not in the list, every flag is cleared.
        getCache().speakerList.forEach {
            it.isSelected = it.id == speaker.id
        }
        saveSelectedSpeaker()
    }

    /**
     * This is declared after cache, so the storage read during initialization sees an initialized
     * field.
     */
    val currentSpeaker: MutableState<SpeakerItem> = KimiMutableState(getSelectedSpeaker() ?: SpeakerItem())

    /**
     * 从接口获取 speaker 列表
     */
    fun fetchSpeakerList(onDone: () -> Unit) {
        // onDone runs on both success and failure; an empty server list is ignored by
        // updateSpeakerList.
        TtsApiService.getSpeakerList(
            onSuccess = { success ->
                // 更新本地存储的 speaker 列表
                val defaultId = success.data.defaultSpeakerId
                success.data.speakers.forEach {
                    it.isSelected = it.id == defaultId
                }
                updateSpeakerList(success.data.speakers)
                onDone()
            }, onFailure = { onDone() }
        )
    }
}
