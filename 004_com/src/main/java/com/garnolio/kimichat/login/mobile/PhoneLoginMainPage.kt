/*
 * Builds the phone-number login screen and adapts it to the phoneType mode: rebind verify, rebind
 * bind-new, account-safety binding, or plain login. A preset country code and a country blacklist
 * are derived from AccountManager and handed to a PhoneLoginViewModel. That view model backs
 * PhoneLoginPage, a sliding CountryCodePage overlay and a captcha widget. One flag,
 * showCountryCodePage, drives the overlay, the title text, keyboard hiding and back handling, and
 * both the system back press and the title bar back button go through onTakeBack.
 */
package com.garnolio.kimichat.login.mobile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.YIDunDetectWidget
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.login.H5CaptchaResult
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.route.startOneClickLogin
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.captcha_detecting
import kimi.shared.generated.resources.select_the_country
import org.jetbrains.compose.resources.stringResource

const val TAG = "PhoneLoginMainPage"


@Composable
fun PhoneLoginMainPage(phoneType: String, from: String, navHostController: NavHostController) {

    // Only the two rebind modes preset the country code from the current account. Every other mode
    // starts with an empty code.
    val selectCountryCode = when (phoneType) {
        "rebind_verify" -> AccountManager.getCountryCode()
        "rebind_bindnew" -> AccountManager.getCountryCode()
        else -> ""
    }

    // For example, a logged-in overseas user in rebind_bindnew or bind_account_safety gets
    // ["+86"]. Any other combination, including a logged-out user, gets an empty list.
    val countryBlackList = when {
        (phoneType == "rebind_bindnew" || phoneType == "bind_account_safety")
                && AccountManager.isLogin()
                && AccountManager.isUserOversea() -> listOf("+86")

        else -> emptyList()
    }

    Log.d(TAG) {
        "PhoneLoginMainPage phoneType: ${phoneType} from:$from selectCountryCode:$selectCountryCode countryBlackList:$countryBlackList"
    }
    // The factory lambda runs only when no view model exists yet for this owner. Later
    // recompositions therefore keep the instance built from the first phoneType, country code and
    // blacklist.
    val viewModel = viewModel {
        PhoneLoginViewModel(
            phoneType, selectCountryCode, countryBlackList
        )
    }

    // Supplies captchaDetecting, which picks the title text and decides whether the captcha widget
    // is composed.
    val loginModel = viewModel.collectAndroidModel()

    // True for either rebind mode when the account's country code is "86". In that case the
    // country code field is hidden and the country overlay is kept from appearing.
    val isRebindCn by remember {
        derivedStateOf {
            (phoneType == "rebind_verify" || phoneType == "rebind_bindnew") && AccountManager.currentUser.countryCode == "86"
        }
    }

    val showCountryCodePage = remember { KimiMutableState(false) }

    // Toggles rather than sets, so one call serves opening the overlay from the country code field
    // and closing it after an item is picked or back is pressed.
    fun showCountryPage() {
        showCountryCodePage.value = !showCountryCodePage.value
    }

    fun onTakeBack() {
        when {
            // This branch is checked first, so an open country overlay consumes the back press and
            // the page is not left while the list is showing.
            showCountryCodePage.value -> {
                showCountryPage()
            }

            from == MainPages.PhoneLoginFrom.OneClick.type -> {
                // From the one-click entry, back goes through startOneClickLogin, and this page is
                // popped only inside the callback passed to it.
                viewModel.startOneClickLogin {
                    navHostController.safePopBackStack()
                }
            }

            phoneType == "rebind_bindnew" -> {
                // Bind-new mode returns toward MainPages.PageAccountSafety instead of simply
                // popping this one page.
                navHostController.safePopBackStack(MainPages.PageAccountSafety, false)
            }

            else -> {
                navHostController.safePopBackStack()
            }
        }
    }

    BackHandler {
        onTakeBack()
    }

    Box {
        // When the overlay is open, its title wins even if captcha detection is also running;
        // otherwise the title is empty.
        val topTitle = when {
            showCountryCodePage.value -> stringResource(Res.string.select_the_country)
            loginModel.captchaDetecting -> stringResource(Res.string.captcha_detecting)
            else -> ""
        }
        val option = rememberTitleUiState(
            arrayOf(), topTitle
        ) {
            onBackClick = { onTakeBack() }
        }

        val backgroundColor = KimiComposeTheme.colors.bgPrimary

        KimiPageRoot(
            state = rememberRootUiState(viewModel.collectAndroidModel()),
            info = PageInfo(
                "LoginWithPhone", ""
            ),
            titleBarColor = backgroundColor,
            option = option,
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter
            ) {
                // 隐藏页面键盘
                if (showCountryCodePage.value) {
                    // This runs during composition, so the keyboard is hidden again on every
                    // recomposition while the overlay flag is set.
                    LocalSoftwareKeyboardController.current?.hide()
                }
                // Only rebind_verify prefills the account's phone number, and enableModify is
                // false for that mode, so the prefilled number cannot be edited there.
                PhoneLoginPage(
                    navHostController = navHostController,
                    viewModel = viewModel,
                    phoneType = phoneType,
                    model = viewModel.collectAndroidModel(),
                    defaultPhoneNum = if (phoneType == "rebind_verify") AccountManager.currentUser.phone else "",
                    defaultCountryCode = if (phoneType == "rebind_verify" || phoneType == "rebind_bindnew") AccountManager.currentUser.countryCode else "",
                    hideCountryCode = isRebindCn,
                    enableModify = phoneType != "rebind_verify",
                    countryCodeClick = { showCountryPage() },
                    onEvent = {
                        viewModel.take(it)
                    },
                )

                // Because visibility also needs !isRebindCn, toggling the flag in that case
                // changes only the title and back behavior, with no overlay shown.
                AnimatedVisibility(
                    visible = showCountryCodePage.value && !isRebindCn,
                    enter = slideInHorizontally { it },
                    exit = slideOutHorizontally { it }) {
                    CountryCodePage(
                        model = viewModel.collectAndroidModel(),
                        onItemClick = { showCountryPage() },
                    )
                }

                if (loginModel.captchaDetecting) {
                    // The widget's result is wrapped in H5CaptchaResult and sent to the view model
                    // through take, the same entry point used for page events.
                    YIDunDetectWidget {
                        viewModel.take(H5CaptchaResult(it))
                    }
                }
            }
        }
    }
}
