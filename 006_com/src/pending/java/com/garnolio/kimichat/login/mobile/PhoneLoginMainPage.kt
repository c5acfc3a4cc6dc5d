/*
 * Builds the phone login screen, with a country code picker that slides over it inside the same
 * page root. One view model is created here, and both the login page and the picker read its
 * model, so the two stay in step. A local boolean decides whether the picker is open. It also sets
 * the title text and what the back arrow does. Back closes the picker first and only leaves the
 * screen when the picker is already closed.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.abconfig.KimiABVariable
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.select_the_country
import org.jetbrains.compose.resources.stringResource

@Composable
fun PhoneLoginMainPage(
    phoneType: String,
    navHostController: NavHostController
) {
    // The factory runs only when the current ViewModelStoreOwner has no instance yet, so
    // recomposition reuses the same view model.
    val viewModel : PhoneLoginViewModel = viewModel {
        PhoneLoginViewModel()
    }

    // Held with plain remember, so the flag goes back to false whenever this composable leaves the
    // composition.
    var showCountryCodePage by remember { mutableStateOf(false) }

    val rootUiState = rememberRootUiState(viewModel.model)

    val titleUiState = rememberTitleUiState(
        show = true,
        text = if (showCountryCodePage) {
            stringResource(Res.string.select_the_country)
        } else "",
        onBackClicked = {
            if (showCountryCodePage) {
                showCountryCodePage = false
            } else {
                navHostController.safePopBackStack()
            }
        }
    )

    val isFeedback by remember {
        derivedStateOf {
            KimiABConfigs.userRegisterGroup == KimiABVariable.UserRegisterFeedback.Group.V1.value
        }
    }

    Box(contentAlignment = Alignment.TopStart) {
        KimiPageRoot(
            rootUiState = rootUiState,
            titleUiState = titleUiState,
            pageInfo = PageInfo("LoginWithPhone", ""),
            background = KimiComposeTheme.colors.fullSurface
        ) {
            Box(
                contentAlignment = Alignment.TopCenter,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Dismiss the keyboard while the country code list is shown
                if (showCountryCodePage) {
                    // This runs during composition, so it fires again on every recomposition while
                    // the picker stays open.
                    LocalSoftwareKeyboardController.current?.hide()
                }
                PhoneLoginPage(
                    navHostController = navHostController,
                    viewModel = viewModel,
                    phoneType = phoneType,
                    model = viewModel.model,
                    onShowCountryCodePage = {
                        showCountryCodePage = !showCountryCodePage
                    },
                    onEvent = viewModel::take
                )
                // Because this sits after PhoneLoginPage in the same Box, it draws on top. An
                // offset of { it } is the full width, so on a 1080 px wide layout it enters from x
                // = 1080 and exits back to it.
                AnimatedVisibility(
                    visible = showCountryCodePage,
                    enter = slideInHorizontally(initialOffsetX = { it }),
                    exit = slideOutHorizontally(targetOffsetX = { it }),
                ) {
                    CountryCodePage(
                        model = viewModel.model,
                        onBack = {
                            showCountryCodePage = !showCountryCodePage
                        }
                    )
                }
            }
        }
    }
}
