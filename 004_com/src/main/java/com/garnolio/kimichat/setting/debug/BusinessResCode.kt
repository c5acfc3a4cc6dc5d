package com.garnolio.kimichat.setting.debug

import com.garnolio.kimichat.account.AccountManager

/**
 * The account values the debug user-info card shows. Read on each access, so the card shows the
 * current account.
 */
internal object BusinessResCode {
    /**
     * These are getters, not stored values. An initializer would freeze the account read on first
     * access.
     */
    val ACCESS_TOKEN: String
        get() = AccountManager.getAccessToken()

    // "user" once logged in, "anonymous" before.
    val USER_TYPE: String
        get() = if (AccountManager.isLogin()) "user" else "anonymous"

    // The id the account is shown under (empty while anonymous).
    val USER_DISPLAY_TOKEN: String
        get() = AccountManager.getUserId()
}
