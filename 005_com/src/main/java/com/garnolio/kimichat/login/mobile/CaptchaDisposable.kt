/*
 * Releases the view model's captcha when its Compose DisposableEffect is disposed.
 */
package com.garnolio.kimichat.login.mobile

import androidx.compose.runtime.DisposableEffectResult

class CaptchaDisposable(private val viewModel: PhoneLoginViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.destroyCaptcha()
    }
}
