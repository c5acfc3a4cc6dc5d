/*
 * Keeps an app-wide cache of Kimi+ entries and of the user's pinned entries in observable state,
 * persisted as JSON in per-user key-value storage. init restores both lists from storage on a
 * background dispatcher, then refreshes them from the gateway service through
 * loadKimiPlusSquareData. That refresh groups entries into selections on the main dispatcher,
 * reports cached data before network data, and emits an update event. Pin toggling calls the
 * service, flips the local flag, then reloads the pinned list. Links on the Kimi domain are
 * resolved to entry ids against the cached full list.
 */
package com.garnolio.kimichat.chat.kimiplus

import androidx.annotation.MainThread
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetKimiPlusRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.KimiPlusService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListKimiPlusRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListKimiPlusResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListPinnedKimiPlusRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListPinnedKimiPlusResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.PinKimiPlusRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.UnpinKimiPlusRequest
import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusSelection
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusSelectionList
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.showNetErrorToast
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.state.KimiMutableState
import io.ktor.http.parseUrl
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.kimiplus_pinned
import kimi.shared.generated.resources.kimiplus_recommend
import kimi.shared.generated.resources.kimiplus_unpinned
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object KimiPlusDataCenter {
    private val kimiPlusService = KimiPlusService()

    /**
     * Changing either key leaves earlier cached JSON unread, so the lists start empty until the
     * network load succeeds.
     */
    private const val KIMI_PLUS_CACHE_KEY_V2 = "kimi_plus_cache_key_v2"
    private const val KIMI_PLUS_PIN_CACHE_KEY_V2 = "kimi_plus_pin_cache_key_v2"

    /**
     * These ids are compared with KimiPlus.id; the first two are also the targets of the
     * "researcher" and "agent" link slugs.
     */
    const val DEEP_RESEARCH_KIMI_PLUS_ID = "deep-researcher"
    const val OKC_KIMI_PLUS_ID = "ok-computer"
    const val DOC_KIMI_PLUS_ID = "docs"
    const val SHEET_KIMI_PLUS_ID = "sheets"
    const val WEBSITES_KIMI_PLUS_ID = "websites"
    const val SLIDES_KIMI_PLUS_ID = "slides"

    /**
     * Writes go only through the private setters below, which replace the whole response in the
     * state.
     */
    private val kimiPlusListState = KimiMutableState(ListKimiPlusResponse())
    var kimiPlusList: ListKimiPlusResponse
        get() = kimiPlusListState.value
        private set(value) {
            kimiPlusListState.value = value
        }

    private val pinnedKimiPlusListState = KimiMutableState(ListPinnedKimiPlusResponse())
    var pinnedKimiPlusList: ListPinnedKimiPlusResponse
        get() = pinnedKimiPlusListState.value
        private set(value) {
            pinnedKimiPlusListState.value = value
        }

    fun init() {
        mainScope.launch(Dispatchers.Default) {
            // A missing key reads as "{}", and a null decode falls back to an empty response.
            kimiPlusList = KimiJson.decode<ListKimiPlusResponse?>(
                KimiKV.user.getString(KIMI_PLUS_CACHE_KEY_V2, "{}")
            ) ?: ListKimiPlusResponse()

            pinnedKimiPlusList = KimiJson.decode<ListPinnedKimiPlusResponse?>(
                KimiKV.user.getString(KIMI_PLUS_PIN_CACHE_KEY_V2, "{}")
            ) ?: ListPinnedKimiPlusResponse()

            // The callback is empty because the refresh is run for its side effects: new state,
            // updated cache and the update event.
            loadKimiPlusSquareData { _, _ -> }
        }
    }

    @MainThread
    fun getKimiPlus(id: String): KimiPlus {
        // Search order is the full list, then the pinned list, then a KimiPlus carrying only the
        // id; an entry that is pinned but absent from the full list resolves to its pinned copy.
        return kimiPlusList.kimiplus.firstOrNull { it.id == id }
            ?: (pinnedKimiPlusList.kimiplus.firstOrNull { it.id == id }
                ?: KimiPlus(id))
    }

    /**
     * Group order is pinned, recommended, then one group per category; deprecated entries are
     * dropped everywhere, and recommended entries are not repeated in the category groups.
     */
    private fun buildSquareData(): KimiPlusSelectionList {
        val pinnedKimiPlusSelectionGroup = KimiPlusSelection(
            pinnedKimiPlusList.kimiplus.filter { !it.deprecated },
            Res.string.kimiplus_pinned.getStringResource()
        )

        val recommendedKimiPlusGroup = KimiPlusSelection(
            kimiPlusList.kimiplus.filter { it.recommended && !it.deprecated },
            Res.string.kimiplus_recommend.getStringResource()
        )

        // groupBy keeps first-appearance order, so non-recommended entries A(X), B(Y), C(X) give
        // groups X[A, C] then Y[B].
        val kimiPlusGroupByCategory = kimiPlusList.kimiplus.filter { !it.recommended && !it.deprecated }
            .groupBy { it.category }
            .map {
            KimiPlusSelection(it.value, it.key)
        }

        return KimiPlusSelectionList(listOf(pinnedKimiPlusSelectionGroup, recommendedKimiPlusGroup) + kimiPlusGroupByCategory)
    }

    /**
     * A null response or a failed one leaves both the state and the cache unchanged.
     */
    private suspend fun loadKimiPlusList() {
        kimiPlusService.listKimiPlus(ListKimiPlusRequest())?.let {
            if (it.successful && it.data != null) {
                kimiPlusList = it.data!!
                withContext(Dispatchers.Default) {
                    KimiKV.user.putString(KIMI_PLUS_CACHE_KEY_V2, KimiJson.encode(kimiPlusList))
                }
            }
        }
    }

    internal suspend fun getKimiPlusInfo(id: String): KimiPlus {
        // A missing, failed or empty response returns a default KimiPlus instead of throwing.
        val it = kimiPlusService.getKimiPlus(GetKimiPlusRequest(id))
        return if (it != null && it.successful && it.data != null) {
            it.data!!.kimiplus
        } else {
            KimiPlus()
        }
    }

    /**
     * Same update rule as loadKimiPlusList, applied to the pinned list and its own cache key.
     */
    internal suspend fun loadPinnedKimiPlusList() {
        kimiPlusService.listPinnedKimiPlus(ListPinnedKimiPlusRequest())?.let {
            if (it.successful && it.data != null) {
                pinnedKimiPlusList = it.data!!
                withContext(Dispatchers.Default) {
                    KimiKV.user.putString(KIMI_PLUS_PIN_CACHE_KEY_V2, KimiJson.encode(pinnedKimiPlusList))
                }
            }
        }
    }

    /**
     * resultBlock may run twice: first with the cached grouping flagged true, then after both
     * sequential loads with the fresh grouping flagged false, after the event is emitted.
     */
    suspend fun loadKimiPlusSquareData(resultBlock: (KimiPlusSelectionList, Boolean) -> Unit) {
        withContext(Dispatchers.Main) {
            buildSquareData().let {
                if (it.items.isNotEmpty()) resultBlock(it, true)
            }

            loadKimiPlusList()
            loadPinnedKimiPlusList()
            buildSquareData().let {
                KimiEventBusCore.emit(KimiEventKeys.UPDATE_KIMIPLUS_LIST, Unit)
                resultBlock(it, false)
            }
        }
    }

    fun isPinned(id: String): Boolean {
        return pinnedKimiPlusList.kimiplus.any { it.id == id }
    }

    suspend fun togglePinKimiPlus(id: String): Boolean {
        // The request direction is chosen from the local pinned list as it stands before the call.
        val isPinned = isPinned(id)
        val isSuccess = if (isPinned) {
            unpinKimiPlus(id)
        } else {
            pinKimiPlus(id)
        }
        // The flag is flipped only on an entry already in the pinned list and whether or not the
        // request succeeded; the reload that follows replaces the list when the server answers
        // successfully.
        pinnedKimiPlusList = pinnedKimiPlusList.newBuilder().apply {
            kimiplus.firstOrNull { it.id == id }?.let {
                it.pinned = !isPinned
            }
        }.build()
        loadPinnedKimiPlusList()
        // This is the pin or unpin request's result, not the reload's.
        return isSuccess
    }

    private suspend fun pinKimiPlus(id: String): Boolean {
        val response = kimiPlusService.pinKimiPlus(PinKimiPlusRequest(id))
        // No response at all counts as a failure.
        return (response?.successful == true).also {
            if (it) {
                Res.string.kimiplus_pinned.showToast()
            } else {
                showNetErrorToast()
            }
        }
    }

    /**
     * Mirrors pinKimiPlus, with the unpinned toast on success.
     */
    private suspend fun unpinKimiPlus(id: String): Boolean {
        val response = kimiPlusService.unpinKimiPlus(UnpinKimiPlusRequest(id))
        return (response?.successful == true).also {
            if (it) {
                Res.string.kimiplus_unpinned.showToast()
            } else {
                showNetErrorToast()
            }
        }
    }

    fun getKimiplusIdFromLink(link: String): String? {
        // Until the full list is loaded, no link resolves, including the researcher and agent
        // slugs.
        if (kimiPlusList.kimiplus.isEmpty()) {
            return null
        }

        // Each pair holds an entry's id and its specialId, so a slug can match either one.
        val idMaps = kimiPlusList.kimiplus.map { awaitKimiplus ->
            awaitKimiplus.id to awaitKimiplus.specialId
        }.toMutableList()

        // On Harmony the slides entry is removed, so a slides link resolves to null there.
        if (isHarmony()) {
            idMaps.removeAll { it.first == SLIDES_KIMI_PLUS_ID }
        }

        try {
            val parseUrl = parseUrl(link) ?: return null
            val nonBlankSegments = parseUrl.rawSegments.filter {
                it.trim().isNotEmpty()
            }
            // Only these two exact hosts count; other subdomains are rejected.
            val isKimiDomain = parseUrl.host == "www.kimi.com" || parseUrl.host == "kimi.com"
            // A link on the Kimi domain with a single path segment names a Kimi+ entry
            if (isKimiDomain && nonBlankSegments.size == 1) {
                val slug = nonBlankSegments[0].trimEnd { !it.isLetterOrDigit() }
                // A slug matching an id wins over one matching a specialId; with neither, the
                // result is null.
                return when (slug) {
                    "researcher" -> DEEP_RESEARCH_KIMI_PLUS_ID
                    "agent" -> OKC_KIMI_PLUS_ID
                    else -> idMaps.firstOrNull { it.first == slug }?.first
                        ?: idMaps.firstOrNull { it.second == slug }?.first
                }
            } else {
                return null
            }
        } catch (error: Throwable) {
            // Any exception from parsing or matching is logged and treated as an unrecognised
            // link.
            Log.e("KimiPlusDataCenter") { "getKimiplusIdFromUri error: ${error.message}" }
            return null
        }
    }
}
