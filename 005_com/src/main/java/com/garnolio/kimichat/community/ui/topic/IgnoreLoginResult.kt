/*
 * A login-result callback that does nothing, for callers that ignore the outcome.
 */
package com.garnolio.kimichat.community.ui.topic

import com.garnolio.kimichat.account.LoginResult

internal val IgnoreLoginResult: (LoginResult) -> Unit = {}
