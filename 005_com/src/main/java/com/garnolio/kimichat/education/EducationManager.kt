/*
 * Decides which remote education popup, if any, to show and records that it was shown.
 * refreshRemoteDialogs runs fetchRemoteDialogConfig on the IO dispatcher, which loads popups once
 * from SuggestService into remoteDialogMap and reuses that cache afterwards. buildInterrupt and
 * the shown/day checks filter the list, handleFeatureDialogDisplay picks the first eligible popup,
 * and transFormDialogShowItem turns it into the DialogShowItem held in currentDialog until
 * onEducationDialogClose clears it. Shown history lives in KimiKV as per-name flags or day
 * numbers, plus one global last-shown day.
 */
package com.garnolio.kimichat.education

import androidx.compose.runtime.Immutable
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListPopupsRequest
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Popup
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.SuggestService
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.kimiMutableStateMapOf
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.KimiDataCenter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object EducationManager {

    private const val TAG = "EducationManager"
    private const val FEATURE_DIALOG_SHOWN_PREFIX = "education_feature_shown_"
    const val KEY_LAST_FEATURE_DIALOG_DAY = "education_manager_last_feature_popup_day"
    private const val DIALOG_SHOWN = "education_feature_shown_"
    private val suggestService = SuggestService()
    /**
     * Popups keyed by name; once non-empty, later refreshes reuse them without calling listPopups,
     * and a duplicate name replaces the earlier entry.
     */
    private val remoteDialogMap = kimiMutableStateMapOf<String, Popup>()
    private val currentDialogState = KimiMutableState<DialogShowItem?>(null)

    //是否是冷启动
    private val coldLaunchedState = KimiMutableState<Boolean>(false)

    /**
     * The dialog waiting to be shown; handleFeatureDialogDisplay sets it only when null, and while
     * it is non-null a fresh fetch stops before choosing a popup.
     */
    var currentDialog: DialogShowItem?
        get() {
            return currentDialogState.value
        }
        set(value) {
            currentDialogState.value = value
        }

    var coldLaunched: Boolean
        get() {
            return coldLaunchedState.value
        }
        set(value) {
            coldLaunchedState.value = value
        }

    fun refreshRemoteDialogs(
        canShow: () -> Boolean,
        onDialogShow: () -> Unit = {},
    ) {
        mainScope.launch {
            fetchRemoteDialogConfig(canShow, onDialogShow)
            coldLaunched = true
        }
    }

    private suspend fun fetchRemoteDialogConfig(canShow: () -> Boolean, onDialogShow: () -> Unit){
        withContext(ioDispatcher) {
            // A non-empty cache means popups were already fetched, so eligibility is rechecked
            // against the stored copies.
            if (remoteDialogMap.isNotEmpty()) {
                Log.d(TAG) { "fetchRemoteDialogConfig: 已经拉过了，直接检查" }
                val popups = remoteDialogMap.values.toList()
                val interrupt = buildInterrupt(popups)
                if (canShow()) {
                    Log.d(TAG) { "fetchRemoteDialogConfig: 展示" }
                    handleFeatureDialogDisplay(popups, interrupt, onDialogShow)
                }
                return@withContext
            }
            val response = suggestService.listPopups(
                ListPopupsRequest()
            )
            // A missing data field yields an empty list, which leaves the cache empty so the next
            // refresh fetches again.
            val popups = response.data?.popupsList ?: emptyList()
            popups.forEach { popup ->
                remoteDialogMap[popup.name] = popup
                Log.d(TAG) { "fetchRemoteDialogConfig: ${KimiJson.encode(popup)}" }
            }
            Log.d(TAG) { "fetchRemoteDialogConfig 弹窗数量: ${popups.size}" }
            // Popups are cached before this check, so a dialog already pending only delays display
            // until a later refresh.
            if (currentDialog != null) {
                return@withContext
            }
            val interrupt = buildInterrupt(popups)
            if (canShow()) {
                Log.d(TAG) { "fetchRemoteDialogConfig: 展示2" }
                handleFeatureDialogDisplay(popups, interrupt, onDialogShow)
            }
        }
    }

    /**
     * Returns a predicate that holds back a custom popup while its system pair is in the same list
     * and not yet shown. Example: with custom_popup_x and system_popup_x both listed and
     * system_popup_x never shown, custom_popup_x is skipped so system_popup_x can be picked.
     */
    private fun buildInterrupt(popups: List<Popup>) = if (popups.any { it.isCustomActivityDialog() }) {
        { popup: Popup ->
            if (popup.isCustomActivityDialog()) {
                popups.firstOrNull { it.name == popup.name.pairSystemActivityName() }?.name?.let { !hasDialogShown(it) }
                    ?: false
            } else {
                false
            }
        }
    } else {
        { _:Popup -> false }
    }

    private fun handleFeatureDialogDisplay(popups: List<Popup>, interrupt: (Popup) -> Boolean, onDialogShow: () -> Unit) {
        // After one feature dialog has been shown today, only popups matching isImportant stay
        // eligible.
        val todayHasShown = hasShownFeatureToday()
        val firstPopup: Popup? = popups.firstOrNull { popup ->
            (!todayHasShown || popup.isImportant()) &&
                    !hasDialogShown(popup.name) && !interrupt(popup)
        }
        // Marking, recording today and onDialogShow happen whenever an eligible popup is found,
        // even if currentDialog was already set or conversion returned null.
        firstPopup?.let {
            val dialogShowItem = transFormDialogShowItem(firstPopup)
            if (currentDialog == null) {
                currentDialog = dialogShowItem
            }
            markDialogShown(it.name, it.isCustomActivityDialog())
            markFeatureShownToday()
            onDialogShow()
        }
    }

    fun onEducationDialogClose() {
        currentDialog = null
    }

    private fun transFormDialogShowItem(popup: Popup): DialogShowItem? {
        Log.d(TAG) { "transFormDialogShowItem: 转换：$popup" }
        // Only the first two text contents are used: the first is the title, the second the
        // description; with one text item the description is empty.
        val contentsList = popup.contentsList.filter { it.hasText }.take(2)
        val firstContent = contentsList.firstOrNull()
        val title = firstContent?.text?.content ?: ""
        val desc = if (contentsList.size > 1) (contentsList.lastOrNull()?.text?.content ?: "") else ""

        // The last of up to two buttons becomes confirmButton and the first cancelButtonText, so
        // [A, B] gives confirm B, cancel A; one button fills both.
        val buttons = popup.buttons.take(2)
        val videoUrl = popup.contentsList.firstOrNull { it.hasVideo }?.video
        // A video content takes precedence over any image; a popup with neither yields null.
        if (videoUrl != null) {
            return DialogShowItem(
                popup.name,
                title.transformTextContent(),
                desc.transformTextContent(),
                EducationDialogType.Video(videoUrl = videoUrl.url),
                buttons.lastOrNull() ?: Popup.Button(),
                buttons.firstOrNull() ?: Popup.Button()
            )
        }
        val imageUrl = popup.contentsList.firstOrNull { it.hasImage }?.image
        if (imageUrl != null) {
            return DialogShowItem(
                popup.name,
                title.transformTextContent(),
                desc.transformTextContent(),
                if (popup.name.startsWith("custom_popup_"))
                    EducationDialogType.Activity(from = "popup_list", imageUrl = imageUrl.url)
                else
                    EducationDialogType.Image(imageUrl = imageUrl.url),
                buttons.lastOrNull() ?: Popup.Button(),
                buttons.firstOrNull() ?: Popup.Button()
            )
        }
        return null
    }

    /**
     * Fills {nickname}, {phone}, {email} and {version} placeholders with the current user's fields
     * and the app version name.
     */
    fun String.transformTextContent(): String {
        val currentUser = AccountManager.currentUser
        return this
            .replace("{nickname}", currentUser.name)
            .replace("{phone}", currentUser.phone)
            .replace("{email}", currentUser.email)
            .replace("{version}", AppEnv.versionName)
    }

    /**
     * Integer division by milliseconds per day; for example 172,800,005 ms gives day 2.
     */
    private fun todayEpochDays(): Long = currentTimeMillis() / 86400000L

    private fun hasShownFeatureToday(): Boolean {
        // The default -1 never equals a real day, so nothing stored means not shown today.
        return KimiKV.default.getLong(KEY_LAST_FEATURE_DIALOG_DAY, -1L) == todayEpochDays()
    }

    private fun markFeatureShownToday() {
        KimiKV.default.putLong(KEY_LAST_FEATURE_DIALOG_DAY, todayEpochDays())
    }

    private fun hasDialogShown(name: String): Boolean {
        Log.d(TAG) { "hasDialogShown: $name" }
        return when {
            name.isCustomActivity() -> hasCustomActivityShown(name)
            name.isSystemActivity() -> hasSystemActivityShown(name)
            else -> KimiKV.default.getBoolean(DIALOG_SHOWN + name, false)
        }
    }

    /**
     * Counts as shown while within its own cycle, or, if never shown itself, while its system pair
     * was shown fewer than the interval days ago. Example: today 20000, pair shown 19998, interval
     * 3 gives 2 < 3, so shown; custom last shown 19990 with cycle 7 gives 10, so eligible again.
     */
    private fun hasCustomActivityShown(name: String): Boolean {
        val lastDay = getLastPopupDay(name)
        val pairName = name.pairSystemActivityName()
        val lastPairSystemActivityDay = if (pairName.isNotEmpty()) getLastPopupDay(pairName) else -1L
        Log.d(TAG) { "hasDialogShown: lastDay: $lastDay, lastPairSystemActivityDay: $lastPairSystemActivityDay" }
        // With no record for either name, lastDay is -1, so the second branch compares today + 1
        // against the cycle length.
        return if(lastDay < 0 && lastPairSystemActivityDay > 0) {
            todayEpochDays() - lastPairSystemActivityDay < KimiDataCenter.getActivityPopIntervalDays()
        } else {
            todayEpochDays() - lastDay < KimiDataCenter.getActivityPopCycleDays()
        }
    }

    /**
     * Any stored day above zero blocks a system popup for good unless its key is removed.
     */
    private fun hasSystemActivityShown(name: String): Boolean {
        val lastDay = getLastPopupDay(name)
        return lastDay > 0L
    }

    private fun getLastPopupDay(name: String): Long {
        return KimiKV.default.getLong("${KEY_LAST_FEATURE_DIALOG_DAY}_$name", -1L)
    }

    private fun markDialogShown(name: String, customDialog: Boolean = false) {
        // Activity popups store today's day so the cycle and interval checks can measure from it;
        // other popups get a boolean flag.
        if (name.isCustomActivity() || name.isSystemActivity()) {
            KimiKV.default.putLong("${KEY_LAST_FEATURE_DIALOG_DAY}_$name", todayEpochDays())
        } else {
            KimiKV.default.putBoolean("${DIALOG_SHOWN}$name" , true)
        }
        ChatTracker.onEducationDialogShow(name)
        ChatTracker.onEducationDialogShowNew(name, if(customDialog) "custom" else "default")
    }

    /**
     * A null value deletes the key instead of storing anything.
     */
    fun resetCacheKeyValueString(key: String, value: String?){
        if (value == null) {
            KimiKV.default.remove(key)
        } else {
            KimiKV.default.putString(key, value)
        }
    }

    fun resetCacheKeyValueLong(key: String, value: Long?){
        if (value == null) {
            KimiKV.default.remove(key)
        } else {
            KimiKV.default.putLong(key, value)
        }
    }

    /**
     * Display model built by transFormDialogShowItem; cancelButtonText holds the first popup
     * button itself.
     */
    @Immutable
    data class DialogShowItem(
        val name: String,
        val title: String = "",
        val content: String = "",
        val dialogType: EducationDialogType,
        val confirmButton: Popup.Button,
        val cancelButtonText: Popup.Button
    )
}

fun Popup.isCustomActivityDialog(): Boolean {
    return name.isCustomActivity()
}

internal fun String.isCustomActivity(): Boolean {
    return startsWith("custom_popup_")
}

// Maps a custom popup name to its system counterpart; empty for non-custom names
internal fun String.pairSystemActivityName(): String {
    if (!isCustomActivity()) return ""
    return replace("custom_popup_", "system_popup_")
}

fun Popup.isSystemActivityDialog(): Boolean {
    return name.isSystemActivity()
}

internal fun String.isSystemActivity(): Boolean {
    return startsWith("system_popup_")
}

/**
 * Names starting with any listed prefix bypass the once-per-day limit in
 * handleFeatureDialogDisplay.
 */
fun Popup.isImportant(): Boolean {
    return listOf(
        "BlackFriday2025",
    ).any {
        name.startsWith(it)
    }
}
