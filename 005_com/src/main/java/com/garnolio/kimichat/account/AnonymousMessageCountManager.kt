/*
 * Tracks how many anonymous chats a guest has used against a total from the server, so callers can
 * check whether the guest quota is spent. requestAnonymousUsage fetches usage on the main scope
 * and passes it to updateAnonymousUsage, and isAnonymousUsageConsumed reads the cached counts.
 */
package com.garnolio.kimichat.account

import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.account.model.UserUsage
import com.garnolio.kimichat.api.StartupService
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.launch

object AnonymousMessageCountManager {
    const val TAG = "AnonymousUseManager"
    /**
     * A value of -1 means no usage has been received yet.
     */
    private var anonymousUsedCount = -1
    private var anonymousTotalCount = -1

    const val FORBID_GUEST_ANONYMOUS = 0
    const val ALLOW_GUEST_ANONYMOUS = 1

    fun requestAnonymousUsage() {
        if (loginOrForbidAnonymous()) return
        mainScope.launch {
            StartupService.userUsage(
                UserUsage.Request(listOf("anonymous_chat"))
            ).data?.let {
                Log.i(TAG) { "userUsage onSuccess: $it" }
                updateAnonymousUsage(it.anonymousChat)
            }
        }
    }

    fun updateAnonymousUsage(anonymousUsed: UserUsage.AnonymousChat?) {
        anonymousUsed ?: return
        anonymousTotalCount = anonymousUsed.total
        anonymousUsedCount = anonymousUsed.used
    }

    fun isAnonymousUsageConsumed(): Boolean {
        if (loginOrForbidAnonymous()) return false
        // While no total has arrived (still -1) this returns false. For example, 3 used of a total
        // of 3 returns true.
        return anonymousTotalCount != -1 && anonymousUsedCount >= anonymousTotalCount
    }

    /**
     * True for logged-in users, or when the guest mode group is FORBID_GUEST_ANONYMOUS; then no
     * fetch is made and the quota never reads as consumed.
     */
    private fun loginOrForbidAnonymous(): Boolean {
        return AccountManager.isLogin() || KimiABConfigs.guestModeGroup.value == FORBID_GUEST_ANONYMOUS
    }
}
