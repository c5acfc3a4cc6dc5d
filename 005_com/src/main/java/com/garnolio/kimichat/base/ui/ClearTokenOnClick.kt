/*
 * A click action that clears the account token for testing, but only in debug builds.
 */
package com.garnolio.kimichat.base.ui

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.AppEnv

class ClearTokenOnClick : () -> Unit {
    override fun invoke() {
        if (AppEnv.isDebug()) AccountManager.clearTokenForTest()
    }
}
