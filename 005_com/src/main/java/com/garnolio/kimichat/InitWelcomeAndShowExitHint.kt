/*
 * Initializes the welcome service, then shows a toast telling the user to press again to exit.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.press_again_to_exit

private fun initWelcomeAndShowExitHint() {
    WelcomeServiceManager.init()
    showToast(Res.string.press_again_to_exit)
}
