/*
 * Picks at most one server-configured feature popup per day to show and keeps it in observable
 * state. refreshRemoteDialogs launches on the main scope, then fetchRemoteDialogConfig moves to
 * the IO dispatcher. The first fetch fills remoteDialogMap from the suggest service, and later
 * calls reuse that cache. When the caller's canShow allows, handleFeatureDialogDisplay chooses a
 * popup not yet recorded in key-value storage, converts it into currentDialog and writes the dedup
 * marks. onEducationDialogClose clears the dialog again.
 */
package com.garnolio.kimichat.chat.ui.guide

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListPopupsRequest
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Popup
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.SuggestService
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kimiMutableStateMapOf
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object EducationManager {
    private const val TAG = "EducationManager"
    private const val KEY_LAST_FEATURE_DIALOG_DAY = "education_manager_last_feature_popup_day"
    private const val FEATURE_DIALOG_SHOWN_PREFIX = "education_feature_shown_"

    private val suggestService = SuggestService()

    /**
     * confirmButton gets the last of the first two buttons and cancelButtonText gets the first, so
     * a popup with one button uses that same button for both.
     */
    data class DialogShowItem(
        // 用于标记弹窗是否已经展示过
        val name: String,
        val title: String = "",
        val content: String = "",
        val dialogType: EducationDialogType,
        val confirmButton: Popup.Button,
        val cancelButtonText: Popup.Button
    )

    sealed class EducationDialogType {
        data class Image(val imageUrl: String = "") : EducationDialogType()

        data class Video(val videoUrl: String = "") : EducationDialogType()
    }

    /**
     * Keyed by popup name, so a repeated name keeps the later popup. The map being empty is the
     * only "not fetched yet" signal, so an empty response triggers a new request on the next
     * refresh.
     */
    private val remoteDialogMap = kimiMutableStateMapOf<String, Popup>()

    fun refreshRemoteDialogs(canShow: () -> Boolean) {
        mainScope.launch {
            fetchRemoteDialogConfig(canShow)
        }
    }

    /**
     * canShow is invoked on the IO dispatcher, not the caller's thread.
     */
    private suspend fun fetchRemoteDialogConfig(canShow: () -> Boolean) =
        withContext(ioDispatcher) {
            // 已经拉过了，直接展示
            if (remoteDialogMap.isNotEmpty()) {
                Log.d(TAG) { "fetchRemoteDialogConfig: 已经拉过了，直接检查" }
                if (canShow()) {
                    Log.d(TAG) { "fetchRemoteDialogConfig: 展示" }
                    handleFeatureDialogDisplay(remoteDialogMap.values.toList())
                }
                return@withContext
            }
            // A response with no data is treated as an empty popup list.
            val list = suggestService.listPopups(ListPopupsRequest()).data?.popupsList
                ?: emptyList()
            // 初始map
            list.forEach {
                remoteDialogMap[it.name] = it
                Log.d(TAG) { "fetchRemoteDialogConfig: ${KimiJson.encode(it)}" }
            }
            Log.d(TAG) { "fetchRemoteDialogConfig 弹窗数量: ${list.size}" }
            // A dialog that is already pending is not replaced on the fetch path. The cached path
            // above has no such check.
            if (currentDialog != null) return@withContext
            if (canShow()) {
                Log.d(TAG) { "fetchRemoteDialogConfig: 展示2" }
                handleFeatureDialogDisplay(list)
            }
        }

    // =========================
    // 功能新增弹窗展示
    // =========================
    /**
     * 弹窗需要做去重处理。
     *
     * 实现方式：
     * 1. 每个弹窗拿 [FEATURE_DIALOG_SHOWN_PREFIX] 和 name 作为 key，如果没有展示就保存标记
     * 2. 再保存一个表示当天已经展示弹窗的标记
     * 3. 展示弹窗前，检查当天是否展示过弹窗，以及暂未展示过的弹窗，展示后立刻保存上现在 2 个标记
     */
    private fun handleFeatureDialogDisplay(list: List<Popup>) {
        // 当天展示过
        if (hasShownFeatureToday()) return

        // Popups are tried in list order, and the first one never shown wins. The break limits
        // each call to one popup.
        for (it in list) {
            if (!hasDialogShown(it.name)) {
                // Both marks are written even when conversion returns null (a popup with neither
                // video nor image). That popup is then consumed and the day's slot is used without
                // showing anything.
                currentDialog = transFormDialogShowItem(it)
                markDialogShown(it.name)
                markFeatureShownToday()
                break
            }
        }
    }

    fun onEducationDialogClose() {
        currentDialog = null
    }

    /**
     * Set only by handleFeatureDialogDisplay and cleared only by onEducationDialogClose.
     */
    var currentDialog: DialogShowItem? by KimiMutableState(null)

    private fun transFormDialogShowItem(
        content: Popup,
    ): DialogShowItem? {
        Log.d(TAG) { "transFormDialogShowItem: 转换：$content" }
        // The title is the first text entry. The body is the second text entry, and only when at
        // least two exist. For texts [A, B, C], title is A and body is B. For [A], body is empty.
        val title = content.contentsList.filter { it.hasText }.getOrNull(0)?.text?.content ?: ""
        val body = content.contentsList.filter { it.hasText }.take(2).takeIf { it.size > 1 }
            ?.let { list -> list.lastOrNull()?.text?.content }?.orEmpty() ?: ""
        val video = content.contentsList.firstOrNull { it.hasVideo }?.video
        val image = content.contentsList.firstOrNull { it.hasImage }?.image
        val button = content.buttons.take(2)
        // Video takes precedence when a popup carries both a video and an image.
        when {
            video != null -> return DialogShowItem(
                name = content.name,
                title = title.transformTextContent(),
                content = body.transformTextContent(),
                dialogType = EducationDialogType.Video(video.url),
                confirmButton = button.lastOrNull() ?: Popup.Button(),
                cancelButtonText = button.firstOrNull() ?: Popup.Button()
            )

            image != null -> return DialogShowItem(
                name = content.name,
                title = title.transformTextContent(),
                content = body.transformTextContent(),
                dialogType = EducationDialogType.Image(image.url),
                confirmButton = button.lastOrNull() ?: Popup.Button(),
                cancelButtonText = button.firstOrNull() ?: Popup.Button()
            )

            else -> return null
        }
    }

    /**
     * Plain literal replacement of the four placeholders with current account data and the app
     * version. For example, "Hi {nickname}" becomes "Hi " followed by the user's name.
     */
    fun String.transformTextContent(): String {
        val user = AccountManager.currentUser
        return this
            .replace("{nickname}", user.name)
            .replace("{phone}", user.phone)
            .replace("{email}", user.email)
            .replace("{version}", AppEnv.versionName)
    }

    /**
     * Days since the Unix epoch by integer division, so the day changes at UTC midnight. For
     * example, 172,800,000 ms gives day 2.
     */
    private fun todayEpochDays(): Long = currentTimeMillis() / 86_400_000L

    private fun hasShownFeatureToday(): Boolean {
        // The default of -1 never equals a real day count, so no stored value counts as not shown
        // today.
        val last = KimiKV.default.getLong(KEY_LAST_FEATURE_DIALOG_DAY, -1L)
        return last == todayEpochDays()
    }

    private fun markFeatureShownToday() {
        KimiKV.default.putLong(KEY_LAST_FEATURE_DIALOG_DAY, todayEpochDays())
    }

    private fun hasDialogShown(name: String): Boolean {
        Log.d(TAG) { "hasDialogShown: $name" }
        // The per-popup flag is stored under prefix + name, so popups with the same name share one
        // flag.
        return KimiKV.default.getBoolean(FEATURE_DIALOG_SHOWN_PREFIX + name, false)
    }

    private fun markDialogShown(name: String) {
        KimiKV.default.putBoolean(FEATURE_DIALOG_SHOWN_PREFIX + name, true)
    }
}
