/*
 * Builds the phone login and number-binding screen. From phoneType and AccountManager it works out
 * a prefilled country code, a blacklist of codes and whether the code picker is hidden, then
 * passes them to a PhoneLoginViewModel. A local flag, showCountryCodePage, switches between the
 * phone form and a country-code page that slides in over it inside the same Box. The system back
 * handler and the title bar share one back action: it closes the country page first, and otherwise
 * leaves by a route chosen from from and phoneType.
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.route.startOneClickLogin
import com.garnolio.kimichat.theme.KimiComposeTheme

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.select_the_country

import org.jetbrains.compose.resources.stringResource

/**
 * Blacklist applies only when binding a new number for a signed-in overseas user, who cannot pick
 * "+86"; every other case allows all codes.
 */
const val TAG = "PhoneLoginMainPage"

@Composable
fun PhoneLoginMainPage(phoneType: String, from: String, navHostController: NavHostController) {
    // Only the two rebind flows prefill the stored code, so for example any other phoneType gives
    // an empty string here.
    val selectCountryCode = when (phoneType) {
        "rebind_verify", "rebind_bindnew" -> {
            AccountManager.countryCode
        }

        else -> {
            ""
        }
    }
    // A signed-out user gets an empty list even in the binding flows, so no code is blocked before
    // sign-in.
    val countryBlackList = when (phoneType) {
        "rebind_bindnew", "bind_account_safety" -> {
            if (AccountManager.isLogin()) {
                if (AccountManager.isUserOversea()) {
                    listOf("+86")
                } else {
                    emptyList()
                }
            } else {
                // The view model is created once per ViewModelStoreOwner, so phoneType, the
                // prefilled code and the blacklist are fixed at first composition even if the
                // arguments change later.
                emptyList()
            }
        }

        else -> {
            emptyList()
        }
    }
    Log.d(TAG) {
        "PhoneLoginMainPage phoneType: $phoneType from:$from selectCountryCode:$selectCountryCode countryBlackList:$countryBlackList"
    }
    val phoneLoginViewModel =
        viewModel { PhoneLoginViewModel(phoneType, selectCountryCode, countryBlackList) }

    // remember has no key, so this derivation keeps the phoneType it first saw. For a rebind flow
    // whose stored code is "86" the picker stays hidden; every other phoneType gives false.
    val hideCountryCode by remember {
        derivedStateOf {
            when (phoneType) {
                "rebind_verify", "rebind_bindnew" -> {
                    AccountManager.countryCode == "86"
                }

                else -> {
                    false
                }
            }
        }
    }
    var showCountryCodePage by remember {
        // Registered so system back follows the same order as the title back button.
        KimiMutableState(false)
    }
    // The order of the checks matters. While the country page is open, back only closes it and
    // never leaves the screen. When the user came from one-click login, the one-click flow starts
    // again and the pop happens only in its callback. A bind-new rebind returns to the account
    // safety page instead of the page just before this one.
    val onBackClick: () -> Unit = {
        if (showCountryCodePage) {
            showCountryCodePage = false
        } else if (from == MainPages.PhoneLoginFrom.OneClick.type) {
            phoneLoginViewModel.startOneClickLogin {
                navHostController.safePopBackStack()
            }
        } else if (phoneType == "rebind_bindnew") {
            navHostController.safePopBackStack(
                MainPages.PageAccountSafety,
                false
            )
        } else {
            navHostController.safePopBackStack()
        }
    }
    val onToggleCountryCode: () -> Unit = {
        showCountryCodePage = !showCountryCodePage
    }
    BackHandler { onBackClick() }
    val pageUiState = rememberRootUiState(phoneLoginViewModel.collectAndroidModel())
    // The title shows the select-country text only while the country page is open and is empty
    // otherwise.
    val pageTitle = rememberTitleUiState(
        title = if (showCountryCodePage) {
            stringResource(Res.string.select_the_country)
        } else {
            ""
        },
    ) {
        // Only a verify-rebind prefills the stored number; it also makes the code non-clickable
        // below.
        setOnBackClick(onBackClick)
    }
    Box(contentAlignment = Alignment.TopStart) {
        KimiPageRoot(
            rootUiState = pageUiState,
            pageTitle = pageTitle,
            bg = KimiComposeTheme.colors.bgPrimary,
            pageInfo = PageInfo("LoginWithPhone", "")
        ) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                if (showCountryCodePage) {
                    // This runs on every recomposition while the country page is open, so the
                    // keyboard stays hidden and does not cover the list.
                    LocalSoftwareKeyboardController.current?.hide()
                }
                PhoneLoginPage(
                    navHostController = navHostController,
                    phoneLoginViewModel = phoneLoginViewModel,
                    phoneType = phoneType,
                    pageUiState = phoneLoginViewModel.collectAndroidModel(),
                    phoneNumber = when (phoneType) {
                        "rebind_verify" -> {
                            // The stored number is read from AccountManager again at each
                            // composition, not taken from the view model.
                            AccountManager.phoneNumber
                        }

                        else -> {
                            ""
                        }
                    },
                    countryCode = when (phoneType) {
                        "rebind_verify", "rebind_bindnew" -> {
                            // This repeats the choice made for selectCountryCode at the top, but
                            // it reads AccountManager afresh at each composition.
                            AccountManager.countryCode
                        }

                        else -> {
                            ""
                        }
                    },
                    hideCountryCode = hideCountryCode,
                    showClickable = phoneType != "rebind_verify",
                    onCountryCodeClick = onToggleCountryCode
                ) {
                    // Each value the form reports is handed to the view model's take.
                    phoneLoginViewModel.take(it)
                }
                // The page slides in and out by its full width from the right edge. It never
                // appears while hideCountryCode is true, even if the flag is set, and in that case
                // back still clears the flag first.
                AnimatedVisibility(
                    visible = showCountryCodePage && !hideCountryCode,
                    enter = slideInHorizontally { it },
                    exit = slideOutHorizontally { it },
                ) {
                    // The page's callback toggles the flag, which closes the page and restores the
                    // empty title.
                    CountryCodePage(
                        model = phoneLoginViewModel.collectAndroidModel(),
                    ) {
                        onToggleCountryCode()
                    }
                }
            }
        }
    }
}
