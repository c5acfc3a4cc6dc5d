/*
 * Tracks how many anonymous chat messages a guest has used against the allowed total, which comes
 * from the server usage endpoint. requestAnonymousUsage launches a fetch that stores both counts
 * through updateAnonymousUsage, and isAnonymousUsageConsumed compares them. Both skip the work
 * when the user is logged in or the guest-mode A/B group forbids anonymous use.
 */
package com.garnolio.kimichat.account

import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.api.StartupService
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.model.UserUsage
import kotlinx.coroutines.launch

/**
 * 管理匿名使用情况
 */
object AnonymousMessageCountManager {
    const val TAG = "AnonymousUseManager"
    const val FORBID_GUEST_ANONYMOUS = 0
    const val ALLOW_GUEST_ANONYMOUS = 1
    /**
     * -1 means not fetched yet. While the total is -1, the quota never counts as consumed.
     */
    private var anonymousUsedCount = -1
    private var anonymousTotalCount = -1

    /**
     * 请求获取匿名使用次数
     */
    fun requestAnonymousUsage() {
        if (loginOrForbidAnonymous()) return
        kimiScope.launch {
            StartupService.userUsage(UserUsage.Request(types = listOf("anonymous_chat")))
                .data?.let {
                    Log.i(TAG, "userUsage onSuccess: $it")
                    updateAnonymousUsage(it.anonymousChat)
                }
        }
    }

    internal fun updateAnonymousUsage(chat: UserUsage.AnonymousChat?) {
        // A null chat leaves the earlier counts as they were.
        if (chat == null) return
        anonymousTotalCount = chat.total
        anonymousUsedCount = chat.used
    }

    fun isAnonymousUsageConsumed(): Boolean {
        if (loginOrForbidAnonymous()) return false
        // Example: total 10 and used 10 gives true. Used 9 gives false.
        return (anonymousTotalCount != -1) && anonymousUsedCount >= anonymousTotalCount
    }

    /**
     * 已经登录 或者 禁止匿名使用
     */
    private fun loginOrForbidAnonymous(): Boolean {
        return if (AccountManager.isLogin()) true
        else KimiABConfigs.getGuestModeGroup().value == FORBID_GUEST_ANONYMOUS
    }
}
