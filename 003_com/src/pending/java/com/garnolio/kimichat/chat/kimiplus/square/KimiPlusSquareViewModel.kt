/*
 * Drives the Kimi Plus square page by routing events to opening or deleting an entry. Fetched
 * square data is written into the model, which switches the page between data and empty. A delete
 * triggers a refetch only when the removal reports success. Long-Kimi entries never navigate and
 * show a dialog or a toast instead.
 */
package com.garnolio.kimichat.chat.kimiplus.square

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.account.AccountManager
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.has_long_kimi_tips
import kotlinx.coroutines.launch

class KimiPlusSquareViewModel(
    val model: KimiPlusSquareModel = KimiPlusSquareModel()
) : BaseViewModel<KimiPlusSquareModel>() {

    override suspend fun doHandleEvents(event: Event) {
        when (event) {
            is KimPlusEvents.GotoKimiPlus -> gotoKimiPlus(
                event.kimiPlusInfo,
                event.tagName,
                event.tagId,
                event.navigationCallback
            )
            is KimPlusEvents.DeleteKimiPlus -> deleteKimiPlus(event.kimiPlus)
        }
    }

    override fun provideModel(): KimiPlusSquareModel = model

    fun gotoKimiPlus(
        kimiPlusInfo: KimiPlusInfo,
        tagName: String,
        tagId: String,
        navigationCallback: () -> Unit
    ) {
        // Long-Kimi entries stop here. Users without the role get the dialog flag set, and users
        // with it get a tip toast. In both cases nothing navigates and no click is tracked.
        if (kimiPlusInfo.isLongKimi()) {
            val hasLongKimiRole = AccountManager.currentUser.hasLongKimiRole()
            if (!hasLongKimiRole) {
                model.longKimiDialogShow = true
            } else {
                showToast(Res.string.has_long_kimi_tips)
            }
            return
        }
        // The callback is launched in the view-model scope, and the tracking below does not wait
        // for it.
        kimiViewModelScope.launch { navigationCallback() }
        ChatTracker.botClick(
            kimiPlusId = kimiPlusInfo.id,
            kimiPlusName = kimiPlusInfo.name,
            originDetail = tagName,
            originDetailId = tagId,
        )
    }

    /**
     * 从 历史会话列表中删除
     */
    fun deleteKimiPlus(kimiPlusInfo: KimiPlusInfo) {
        // Tracked before removal, whatever the outcome.
        ChatTracker.clickDeleteChatHistory(false)
        KimiPlusDataCenter.removeKimiPlus(kimiPlusInfo) {
            if (it) fetchSquareData()
        }
    }

    /**
     * 获取广场所有数据
     */
    fun fetchSquareData() {
        kimiViewModelScope.launch {
            KimiPlusDataCenter.loadKimiPlusSquareData { data, memory ->
                // 如果有缓存数据，同时当前页面数据已有，则不处理
                if (memory && data != null && model.squareList.items.isNotEmpty()) return@loadKimiPlusSquareData

                if (data != null) {
                    model.squareList = data
                    model.pageType = SquarePageType.Data
                } else {
                    // A null result shows Empty, but the previous list stays in the model.
                    model.pageType = SquarePageType.Empty
                }
            }
        }
    }
}
