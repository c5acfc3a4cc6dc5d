/*
 * Fetches feature popups from the suggest service, caches them by name in
 * EducationManager.remoteDialogMap, and hands them to handleFeatureDialogDisplay with an interrupt
 * predicate when canShow allows. Later calls reuse the cache instead of requesting again.
 */
package com.garnolio.kimichat.education

import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.ListPopupsRequest
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Popup
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log

internal suspend fun fetchRemoteDialogConfig(
    canShow: () -> Boolean,
    onDialogShow: () -> Unit,
) {
    // An empty response leaves the cache empty, so the next call fetches again.
    if (EducationManager.remoteDialogMap.isNotEmpty()) {
        Log.d("EducationManager") { "fetchRemoteDialogConfig: 已经拉过了，直接检查" }
        val dialogList = EducationManager.remoteDialogMap.values.toList()
        val interrupt = buildInterrupt(dialogList)
        if (canShow()) {
            Log.d("EducationManager") { "fetchRemoteDialogConfig: 展示" }
            EducationManager.handleFeatureDialogDisplay(dialogList, interrupt, onDialogShow)
        }
        return
    }
    val service = EducationManager.suggestService
    val result = service.listPopups(ListPopupsRequest())
    // A null data field yields an empty list rather than failing.
    val dialogs = result.data?.popupsList.orEmpty()
    for (dialog in dialogs) {
        EducationManager.remoteDialogMap[dialog.name] = dialog
        Log.d("EducationManager") { "fetchRemoteDialogConfig: ${KimiJson.encode(dialog)}" }
    }
    Log.d("EducationManager") { "fetchRemoteDialogConfig 弹窗数量: ${dialogs.size}" }
    // Only this fresh-fetch path stops early when a dialog is already showing.
    if (EducationManager.currentDialog != null) return // 已经有正在展示的弹窗了
    val interrupt = buildInterrupt(dialogs)
    if (canShow()) {
        Log.d("EducationManager") { "fetchRemoteDialogConfig: 展示2" }
        EducationManager.handleFeatureDialogDisplay(dialogs, interrupt, onDialogShow)
    }
}

/**
 * A custom activity popup interrupts only when its paired system activity popup is in the same
 * list and not yet shown; lists without custom popups never interrupt.
 */
private fun buildInterrupt(list: List<Popup>): (Popup) -> Boolean {
    val customInterrupt: (Popup) -> Boolean = {
        if (isCustomActivityDialog(it)) {
            val activity = list.find { a -> a.name == pairSystemActivityName(it.name) }
            if (activity != null) {
                !EducationManager.hasDialogShown(activity.name)
            } else {
                false
            }
        } else {
            false
        }
    }
    val noInterrupt: (Popup) -> Boolean = { false }

    return if (list.any { isCustomActivityDialog(it) }) customInterrupt else noInterrupt
}
