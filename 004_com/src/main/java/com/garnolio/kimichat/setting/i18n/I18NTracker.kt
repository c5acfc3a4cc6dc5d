/*
 * Records login-flow events through Tracker, one method per step: the login page opening, a Google
 * login attempt, a token being obtained and the login result. Each method names its event,
 * attaches values with chained with calls and ends with track, so each call produces exactly one
 * event.
 */
package com.garnolio.kimichat.setting.i18n

import com.garnolio.kimichat.account.isUserDomestic
import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.track.Tracker

@StabilityInferred(parameters = 1)
internal object I18NTracker {

  fun onLoginPageOpened(servicesAvailable: Boolean) {
    // The chinese and domestic flags are read from I18NSwitch and AccountManager at call time, not
    // passed in by the caller.
    Tracker("login_page_opened")
      .with("chinese", I18NSwitch.isChinese())
      .with("domestic", AccountManager.isUserDomestic())
      .with("services_available", servicesAvailable)
      .track()
  }

  fun onPerformGoogleLogin(bind: Boolean, filterAuthorizedAccounts: Boolean, googleSignIn: Boolean) {
    Tracker("perform_google_login")
      .with("bind", bind)
      .with("filter_authorized_accounts", filterAuthorizedAccounts)
      .with("google_sign_in", googleSignIn)
      .track()
  }

  fun onGetTokenSuccess() {
    Tracker("get_token_success").track()
  }

  fun onLoginResult(result: Boolean, bind: Boolean, timeout: Boolean, message: String) {
    Tracker("google_login_result")
      .with("result", result)
      .with("bind", bind)
      .with("timeout", timeout)
      .with("message", message)
      .track()
  }
}
