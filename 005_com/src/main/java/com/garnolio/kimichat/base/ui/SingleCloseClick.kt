/*
 * In debug builds, clears the test token either way: through singleClickAction when the flag is
 * set, or directly when it is not.
 */
package com.garnolio.kimichat.base.ui

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.ui.singleClickAction

class SingleCloseClick(private val singleClick: Boolean) : () -> Unit {
    override fun invoke() {
        if (singleClick) singleClickAction { ClearTokenOnClick()() }
        else if (AppEnv.isDebug()) AccountManager.clearTokenForTest()
    }
}
