/*
 * Lets a Compose DisposableEffect tear down the view model's captcha on disposal.
 */
package com.garnolio.kimichat.login.sms

import androidx.compose.runtime.DisposableEffectResult

class DisposeCaptchaEffect(private val viewModel: SmsInputViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.destroyCaptcha()
    }
}
