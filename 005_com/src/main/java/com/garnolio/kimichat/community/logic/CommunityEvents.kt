package com.garnolio.kimichat.community.logic

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.Event

/**
 * Only community events can require login; it is true when the event asks for login and no user is
 * signed in.
 */
fun Event.isNeedLogin(): Boolean {
    return when (this) {
        is CommunityEvent -> !AccountManager.isLogin() && this.needLogin
        else -> false
    }
}
