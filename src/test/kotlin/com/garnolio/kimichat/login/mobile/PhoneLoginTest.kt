package com.garnolio.kimichat.login.mobile

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.login.H5CaptchaResult
import com.garnolio.kimichat.account.login.Login
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.network.withStandIn
import com.garnolio.kimichat.initKimiKV
import com.garnolio.kimichat.login.sms.SmsInputViewModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * The phone login as its pages drive it: the login page's view model asks for a code once the captcha
 * page's result comes in (refused without one), then the code page's view model signs in with the code.
 */
class PhoneLoginTest {
    private val phone = "13600002468"

    /** Starts the view model's event handling (what the page's collection does) and hands it [event]. */
    private suspend fun <T> BaseViewModel<*>.send(event: (CompletableDeferred<T>) -> Event): T {
        // Starts the view model's event handling, then waits for a subscriber so the event below
        // is not sent to no one.
        collectOhosModel()
        flow.subscriptionCount.first { it > 0 }
        val answer = CompletableDeferred<T>()
        take(event(answer))
        return withTimeout(20_000) { answer.await() }
    }

    /** Tapping "#" on the country page's letter bar, where no country starts, leaves the page as it was. */
    @OptIn(ExperimentalTestApi::class)
    @Test
    fun aLetterNoCountryStartsWithKeepsTheCountryPage() = runComposeUiTest {
        // The page's resources are read from this directory.
        System.setProperty("compose.application.resources.dir", "src/main/appResources")
        initKimiKV()
        setContent { CountryCodePage(PhoneLoginViewModel.PhoneLoginModel()) }
        // No country starts with "#". The bar is still shown after the tap, so the page stayed.
        onNodeWithText("#").performClick()
        waitForIdle()
        onNodeWithText("#").assertExists()
    }

    @Test
    fun captchaThenCodeSignsIn() = withStandIn {
        System.setProperty("compose.application.resources.dir", "src/main/appResources")
        initKimiKV()
        val login = PhoneLoginViewModel("login")
        suspend fun requestCode(captcha: String): String = login.send { done ->
            // The login page's button event, then the captcha page's answer.
            login.take(Login(phone, "login", { p, _, _ -> done.complete("sent to $p") }, { done.complete("refused: $it") }))
            H5CaptchaResult(captcha)
        }
        // An empty captcha result is refused before any code is requested.
        assertEquals("refused: Complete the security check first", requestCode(""))
        assertEquals("sent to $phone", requestCode("check-1a2b-40x60-ff00"))

        val sms = SmsInputViewModel(phone, "+86", "login")
        // A wrong code reports false. The right one reports true and signs in the user with this
        // phone.
        assertEquals(false, sms.send { done -> SmsInputViewModel.VerifyCode("123450") { done.complete(it) } })
        assertEquals(true, sms.send { done -> SmsInputViewModel.VerifyCode("123456") { done.complete(it) } })
        assertEquals(phone, AccountManager.currentUser.phone)
    }
}
